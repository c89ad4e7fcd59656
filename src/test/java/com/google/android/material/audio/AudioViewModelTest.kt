/*
 * Exercises AudioViewModel as resolved from Koin's global context. It covers the catalogue read
 * for a package name, and favourites, downloads and playlists kept in storage. These are observed
 * as LiveData of Resource or read from Flows with first(). idle drains the main looper so posted
 * values arrive before they are read. The last test checks how an audio id becomes a file path in
 * the app's download folder.
 */
package com.google.android.material.audio

import androidx.lifecycle.LiveData
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.idle
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist
import com.google.android.material.audio.utils.isPathExistDownload
import com.google.android.material.audio.utils.toPathDownload
import com.google.android.material.audio.utils.validateDownload
import com.google.android.material.audio.viewmodel.AudioViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This relies on the application having started Koin, because GlobalContext.get() fails
     * otherwise.
     */
    private val viewModel = GlobalContext.get().get<AudioViewModel>()
    /**
     * The id contains a space and a slash, which validateDownload turns into underscores: id 1/x
     * becomes id_1_x.
     */
    private val song = AudiosItem("id 1/x", "Title", "Artist", "http://127.0.0.1:8000/images/a.png", "/local/a.wav", "<p>la</p>")

    /** Observes [liveData] and returns a reader of the data of its latest Success, once the main looper is idle. */
    private fun <T> observe(liveData: LiveData<Resource<T>>): () -> T {
        var latest: Resource<T>? = null
        // observeForever needs no lifecycle owner, and the observer stays attached for the rest of
        // the test.
        liveData.observeForever { latest = it }
        // The cast throws if the latest value is an Error or nothing has arrived yet.
        return { idle(); (latest as Resource.Success<T>).data }
    }

    @Test
    fun catalogueIsReadForTheAppPackage() {
        val model = observe(viewModel.getData(app.packageName))()
        assertEquals(6, model.audios!!.size)
        assertEquals("http://127.0.0.1:8000/audio/song-01.wav", model.audios!![0].url)
        assertEquals(listOf("Ballads", "Upbeat", "Acoustic"), model.audiosWithCategory!!.map { it.categoryName })
        assertEquals(listOf("song-02", "song-04"), model.audiosWithCategory!![1].audios!!.map { it.audioId })
        assertTrue(model.isShowBannerHome && model.isCanDownload)
        assertEquals("Top", model.positionBannerHome)
        assertEquals(3, model.intervalNativeHome)
        assertEquals(null, model.configApp!!.urlRedirect)
        assertTrue(model.configApp!!.isShowAds())
    }

    @Test
    fun catalogueForAnotherPackageIsAnError() {
        var result: Resource<*>? = null
        // There is no idle here: the test expects Error to be the value already delivered when
        // observation starts.
        viewModel.getData("com.example.other").observeForever { result = it }
        assertTrue(result is Resource.Error)
    }

    @Test
    fun favouriteAddedThenDeleted() {
        val favourites = observe(viewModel.listAudioFavorite())
        // The Flow is read afresh with first() after each change, so each read reflects the
        // current storage.
        val isFavourite = viewModel.isAudioFavorite(song.audioId)
        assertFalse(runBlocking { isFavourite.first() })
        viewModel.addAudioToFavorite(song)
        assertTrue(runBlocking { isFavourite.first() })
        // The reader idles first, so the addition has reached the LiveData before it is read.
        assertEquals(listOf(song), favourites())
        viewModel.deleteAudioFromFavorite(song.audioId)
        assertFalse(runBlocking { isFavourite.first() })
        assertEquals(emptyList<AudiosItem>(), favourites())
    }

    @Test
    fun downloadAddedThenDeleted() {
        val downloads = observe(viewModel.listAudioDownload())
        viewModel.addAudioToDownload(song)
        assertEquals(listOf(song), downloads())
        viewModel.deleteAudioFromDownload(song.audioId)
        assertEquals(emptyList<AudiosItem>(), downloads())
    }

    @Test
    fun playlistLifecycle() {
        val playlists = observe(viewModel.getAllPlaylist())
        val withAudios = observe(viewModel.getAllPlaylistWithAudios())
        // A null id lets storage assign one, which is read back from the only playlist.
        viewModel.createPlaylist(Playlist(null, "Road", null))
        val playlist = playlists().single()
        val id = playlist.playlistId!!
        assertEquals("Road", playlist.name)

        viewModel.addAudioToPlaylist(id, song)
        // After the playlist is deleted, first() yields an Error rather than an empty list.
        val songs = viewModel.getAudiosByPlaylistId(id)
        assertEquals(listOf(song), (runBlocking { songs.first() } as Resource.Success).data.audios)
        assertEquals(listOf(song), withAudios().single().audios)
        viewModel.deleteAudioFromPlaylist(id, song.audioId)
        assertEquals(emptyList<AudiosItem>(), (runBlocking { songs.first() } as Resource.Success).data.audios)

        // copy keeps the assigned id, so the update targets the same playlist.
        viewModel.updatePlaylist(playlist.copy(name = "Trip"))
        assertEquals("Trip", playlists().single().name)
        viewModel.deletePlaylist(playlist)
        assertEquals(emptyList<Playlist>(), playlists())
        assertTrue(runBlocking { songs.first() } is Resource.Error)
    }

    @Test
    fun downloadPathIsASafeFileInTheAppFolder() {
        val path = song.audioId.validateDownload().toPathDownload(app)
        // The expected folder is download under the external files dir, falling back to internal
        // files when external storage is unavailable.
        val folder = File(app.getExternalFilesDir(null) ?: app.filesDir, "download")
        assertEquals(File(folder, "id_1_x.wav").absolutePath, path)
        assertFalse(path.isPathExistDownload())
        // isPathExistDownload turns true only once the file itself exists, so the folder and file
        // are created here.
        File(path).apply { parentFile!!.mkdirs() }.writeText("x")
        assertTrue(path.isPathExistDownload())
    }
}
