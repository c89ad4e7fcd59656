/*
 * Starts AudioService with a whole queue and the position to begin at, then publishes the tapped
 * song to the shared player view model so that screens can show it without waiting for the
 * service.
 */
package com.lorsaren.audiomoduleserviceexoplayer

import android.app.Activity
import android.content.Intent
import com.google.android.material.audio.model.AudiosItem
import org.koin.android.ext.android.get

object AudioUtils {

    /**
     * Hands [list] to AudioService, which plays it from [index]. A [queueId] that the service already
     * holds with the same songs only moves to [index]; any other id replaces its queue.
     */
    fun playAudio(index: Int, queueId: String, list: List<AudiosItem>, item: AudiosItem, activity: Activity) {
        // Callers give -1 when the tapped song has no url and so is not in the queue: nothing to play.
        if (index !in list.indices) return
        // The list is copied into an ArrayList because the parcelable-list extra takes that type;
        // the service reads the queue id, list and index back under these three keys.
        val intent = Intent(activity, AudioService::class.java)
            .putExtra(AudioService.EXTRA_QUEUE_ID, queueId)
            .putParcelableArrayListExtra(AudioService.EXTRA_LIST, ArrayList(list))
            .putExtra(AudioService.EXTRA_INDEX, index)
        activity.startService(intent)
        // The mini player and the detail screen show the tapped song at once.
        activity.get<AudioPlayerViewModel>().setPlaying(item)
    }
}
