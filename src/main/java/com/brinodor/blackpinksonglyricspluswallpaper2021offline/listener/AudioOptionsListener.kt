/*
 * Receives actions on one audio item: playlist, favorite and share.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

import com.google.android.material.audio.model.AudiosItem

interface AudioOptionsListener {
    fun onAddToPlaylist(audiosItem: AudiosItem)
    fun onAddToFavorite(audiosItem: AudiosItem)
    fun onShareAudio(audiosItem: AudiosItem)
}
