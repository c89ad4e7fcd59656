// Stand-in for the ads SDK (com.prinerex.*): no ad network here, so no ad is ever shown. See README.
package com.prinerex.core

enum class SizeBanner { SMALL }
