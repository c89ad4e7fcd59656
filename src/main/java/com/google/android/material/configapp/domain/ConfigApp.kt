/*
 * The app's redirect and ad settings as a Parcelable. Its booleans travel as the ints 1 and 0, in
 * field order.
 */
package com.google.android.material.configapp.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * The app's configuration: whether ads show, and whether the app redirects users to a new url.
 */
data class ConfigApp(
    val isOnRedirect: Boolean = false,
    val urlRedirect: String? = null,
    val isOnRedirectAppCancelable: Boolean = true,
    val showAds: Boolean = false
) : Parcelable {

    /**
     * Gives Java callers the ad flag as a method.
     */
    fun isShowAds() = showAds

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isOnRedirect) 1 else 0)
        parcel.writeString(urlRedirect)
        parcel.writeInt(if (isOnRedirectAppCancelable) 1 else 0)
        parcel.writeInt(if (showAds) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConfigApp> {
        /**
         * Reads back in write order, and any int other than 1 counts as false.
         */
        override fun createFromParcel(parcel: Parcel) =
            ConfigApp(parcel.readInt() == 1, parcel.readString(), parcel.readInt() == 1, parcel.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<ConfigApp>(size)
    }
}
