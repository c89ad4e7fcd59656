package com.google.android.material.audio.model

import com.google.android.material.configapp.domain.ConfigApp

/**
 * The catalogue: its songs, its categories, the remote-config values and the ConfigApp it ships.
 */
data class AudioModel(
    val audios: List<AudiosItem>? = null,
    val audiosWithCategory: List<AudioWithCategoryItem>? = null,
    val isShowBannerHome: Boolean = false,
    val positionBannerHome: String = "",
    val isShowNativeHome: Boolean = false,
    val intervalNativeHome: Int = 0,
    val sizeNativeHome: String = "",
    val isCanDownload: Boolean = false,
    val isShowBannerDetail: Boolean = false,
    val configApp: ConfigApp? = null
)
