/*
 * Shares the song now playing between the player service and the screens through one LiveData that
 * only setPlaying writes.
 */
package com.lorsaren.audiomoduleserviceexoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.audio.model.AudiosItem

class AudioPlayerViewModel : ViewModel() {

    private val _currentPlaying = MutableLiveData<AudiosItem>()

    /** The song the player is on; set by AudioUtils on a tap and by AudioService when playback moves on. */
    val currentPlaying: LiveData<AudiosItem> = _currentPlaying

    fun setPlaying(item: AudiosItem) {
        // Sets value directly, so callers must be on the main thread.
        _currentPlaying.value = item
    }
}
