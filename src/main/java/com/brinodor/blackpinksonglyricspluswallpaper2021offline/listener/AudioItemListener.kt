/*
 * Lets a list adapter report an item tap with its index, or an option tap with its anchor view.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

import android.view.View
import com.google.android.material.audio.model.AudiosItem

interface AudioItemListener {
    fun onItemClicked(audiosItem: AudiosItem, indexAudio: Int)

    fun onOptionClicked(audiosItem: AudiosItem, view: View)
}
