/*
 * Checks that AudioUtils.playAudio hands a song list to AudioService and that the shared
 * AudioPlayerViewModel from Koin follows the current item. Robolectric only records the start
 * request. The test takes that intent, builds the service with it and runs startCommand, and only
 * then does the player hold the queue. It also checks the binder and notification channel, and
 * that a song absent from the list starts nothing.
 */
package com.lorsaren.audiomoduleserviceexoplayer

import android.app.NotificationManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.audio.model.AudiosItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {

    // Port 9 on loopback refuses: ExoPlayer fails to load, only the queue state is checked.
    private val songs = (1..3).map { AudiosItem("id$it", "Title $it", "Artist $it", url = "http://127.0.0.1:9/$it.mp3") }
    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = GlobalContext.get().get<AudioPlayerViewModel>()

    @Test
    fun playAudioQueuesTheListAndFollowsTheCurrentSong() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // currentPlaying is set to the chosen song here, before any service runs.
        AudioUtils.playAudio(1, "favorite", songs, songs[1], activity)
        assertEquals(songs[1], viewModel.currentPlaying.value)

        // nextStartedService pops the intent that startService recorded, which is null if none was
        // started.
        val intent = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(AudioService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        val player = service.player
        // Idling lets the player's queued work on the main looper finish before its queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(songs.map { it.url }, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.toString() })
        assertEquals(1, player.currentMediaItemIndex)
        assertTrue(player.playWhenReady)
        assertEquals(songs[1], viewModel.currentPlaying.value)

        // Moving to the next item updates currentPlaying, so the view model tracks player
        // transitions and not just the first pick.
        player.seekToNextMediaItem()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(songs[2], viewModel.currentPlaying.value)

        val binder = service.onBind(intent) as AudioService.BinderAudioService
        assertSame(service, binder.getService)
        // the channel gets the committed R's channel_name
        assertEquals("Playback", app.getSystemService(NotificationManager::class.java).getNotificationChannel("audio_playback").name)
        // This runs onDestroy so the service does not outlive the test.
        controller.destroy()
    }

    @Test
    fun songOutsideTheQueueStartsNothing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With index -1 and an item not in songs, no start intent is recorded and currentPlaying
        // stays null.
        AudioUtils.playAudio(-1, "favorite", songs, AudiosItem("x", "No url"), activity)
        assertNull(shadowOf(app).nextStartedService)
        assertNull(viewModel.currentPlaying.value)
    }
}
