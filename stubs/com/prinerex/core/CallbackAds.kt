// Stand-in for the ads SDK (com.prinerex.*): no ad network here, so no ad is ever shown. See README.
package com.prinerex.core

/**
 * What a caller hears of one ad request.
 */
abstract class CallbackAds {
    open fun onAdFailedToLoad(error: String) {}
}
