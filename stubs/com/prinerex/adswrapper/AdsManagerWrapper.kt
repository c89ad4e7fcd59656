// Stand-in for the ads SDK (com.prinerex.*): no ad network here, so no ad is ever shown. See README.
package com.prinerex.adswrapper

import android.app.Activity
import android.view.ViewGroup
import com.prinerex.core.CallbackAds
import com.prinerex.core.SizeBanner
import com.prinerex.core.SizeNative

/**
 * Every request ends with no ad loaded: the container stays as it is and the callback, if any, hears so.
 */
class AdsManagerWrapper {

    fun loadInterstitial(activity: Activity) {}

    fun showInterstitial(activity: Activity, callback: CallbackAds?) {
        callback?.onAdFailedToLoad(NO_AD)
    }

    fun showBanner(activity: Activity, container: ViewGroup, size: SizeBanner, callback: CallbackAds?) {
        callback?.onAdFailedToLoad(NO_AD)
    }

    fun showNativeAds(activity: Activity, container: ViewGroup, size: SizeNative, callback: CallbackAds?) {
        callback?.onAdFailedToLoad(NO_AD)
    }

    private companion object {
        const val NO_AD = "no ad network"
    }
}
