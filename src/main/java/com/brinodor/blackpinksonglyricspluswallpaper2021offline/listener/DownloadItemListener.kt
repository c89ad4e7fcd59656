/*
 * Asks to drop one audio item from the downloads.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

import com.google.android.material.audio.model.AudiosItem

interface DownloadItemListener {
    fun onRemoveFromDownload(audioItem: AudiosItem)
}
