/*
 * Holds the ad and download flags process-wide, as last copied from a catalogue. Until
 * mapFromAudioModel runs, every value keeps its default of false, an empty string or zero.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils

import com.google.android.material.audio.model.AudioModel

/**
 * The remote-config values in force, taken from the catalogue.
 */
object RemoteConfig {
    var isShowBannerHome = false
    var positionBannerHome = ""
    var isShowNativeHome = false
    var intervalNativeHome = 0
    var sizeNativeHome = ""
    var isCanDownload = false
    private var showBannerDetail = false

    fun isShowBannerDetail(): Boolean = showBannerDetail

    /**
     * Overwrites every field from the model at once; no value is merged with an earlier one.
     */
    fun mapFromAudioModel(audioModel: AudioModel) {
        isShowBannerHome = audioModel.isShowBannerHome
        positionBannerHome = audioModel.positionBannerHome
        isShowNativeHome = audioModel.isShowNativeHome
        intervalNativeHome = audioModel.intervalNativeHome
        sizeNativeHome = audioModel.sizeNativeHome
        isCanDownload = audioModel.isCanDownload
        showBannerDetail = audioModel.isShowBannerDetail
    }
}
