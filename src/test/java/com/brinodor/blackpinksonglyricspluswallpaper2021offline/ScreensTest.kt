/*
 * Robolectric tests cover the secondary screens and the per-song actions. They check the detail
 * screen's lyric and favourite button, downloads against a local HTTP server, the download and
 * favourite tabs, category browsing, and playlist create, rename, open and delete. AudioViewModel
 * and AudioPlayerViewModel are taken from Koin's global context. Records a test writes through
 * them are what the screens then list, and the assertions read results back through the same
 * objects. Helpers lay lists out to reach their rows, open popup menus through the window manager,
 * and read the newest dialog or started activity.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.screens.category.CategoryDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.playlist.PlaylistAudioActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.RemoteConfig
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.model.AudioWithCategoryItem
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.utils.toPathDownload
import com.google.android.material.audio.utils.validateDownload
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorsaren.audiomoduleserviceexoplayer.AudioPlayerViewModel
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private val audioViewModel = GlobalContext.get().get<AudioViewModel>()
    private val player = GlobalContext.get().get<AudioPlayerViewModel>()
    /**
     * The lyric is HTML; the detail screen must show it as the plain text "Hello moon", with the
     * tags removed.
     */
    private val song = AudiosItem("s1", "First", "Singer", null, "http://127.0.0.1:9/1.mp3", "<p>Hello <b>moon</b></p>")

    /** Lays [rv] out and returns the view of its row [i]. */
    private fun row(rv: RecyclerView, i: Int): View {
        idle()
        // A 1080 by 1920 layout binds the rows that fit on screen, which covers the short lists
        // these tests use.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * A depth-first search returns the first ListView in the view tree, or null when there is
     * none.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    /** Taps [row]'s option button, then item [id] of the androidx popup it shows in its own window. */
    private fun option(row: View, id: Int) {
        row.findViewById<View>(R.id.btnOption).performClick()
        idle()
        // The popup opens in a window of its own, the newest one WindowManagerGlobal holds, so its
        // list is looked up there and not in the activity's views.
        val list = listIn(WindowManagerGlobal.getInstance().windowViews.last())!!
        // The position is found by menu item id, so the menu's order does not matter; first throws
        // NoSuchElementException when the id is missing.
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }, 0)
        idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types [name] into the playlist form on top and submits it. */
    private fun submitForm(name: String) {
        val form = dialog()
        form.findViewById<EditText>(R.id.edtPlaylistName)!!.setText(name)
        // The positive button submits; the form decides whether to close, and a blank name keeps
        // it open.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The next activity started, which must be [screen]. */
    private fun started(screen: Class<*>): Intent =
        shadowOf(app).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }

    /**
     * The cast fails with ClassCastException for a null resource or any state other than Success.
     */
    private fun <T> data(resource: Resource<T>?) = (resource as Resource.Success<T>).data

    /**
     * The queue is read from the last recorded service start, under the "list" key.
     */
    private fun lastQueue(): List<AudiosItem> =
        shadowOf(app).allStartedServices.last().getParcelableArrayListExtra("list", AudiosItem::class.java)!!

    /** Opens MainActivity2 on the tab [tabId] and returns the tab's list. */
    private fun openTab(tabId: Int, listId: Int = R.id.rvAudio): RecyclerView {
        startAudioService()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Selecting the item switches the container's fragment; the test idles so the switch and
        // the list load finish before the list is returned.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = tabId
        idle()
        return activity.findViewById(listId)
    }

    private fun categoryScreen(vararg songs: AudiosItem): CategoryDetailActivity {
        // Native ads are turned off so that the category list's rows are the given songs alone, at
        // their own positions.
        RemoteConfig.isShowNativeHome = false
        val intent = Intent(app, CategoryDetailActivity::class.java)
            .putExtra("extraCategory", AudioWithCategoryItem("Mine", null, songs.toList()))
        return Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun detailShowsTheLyricAndTogglesTheFavourite() {
        startAudioService()
        player.setPlaying(song)
        val activity = Robolectric.buildActivity(AudioDetailActivity::class.java).setup().get()
        idle()
        val binding = activity.binding
        assertEquals(app.getString(R.string.title_audio_detail), activity.supportActionBar!!.title.toString())
        // There are two pages, and the lyric is row 1 of the second page's list.
        assertEquals(2, binding.viewPager.adapter!!.itemCount)
        binding.viewPager.setCurrentItem(1, false)
        assertEquals("Hello moon", text(row(binding.viewPager.getChildAt(0) as RecyclerView, 1), R.id.tvLyricAudio).trim())
        assertEquals("First", binding.tvTitle.text.toString())
        assertEquals("Singer", binding.tvArtist.text.toString())
        val favourites = audioViewModel.listAudioFavorite()
        // createdFromResId shows which drawable resource the button currently holds, so it follows
        // the favourite state.
        val drawable = { shadowOf(binding.btnFavorite.drawable).createdFromResId }
        assertEquals(R.drawable.ic_favorite_border, drawable())

        // The first click adds the playing song to favourites and fills the icon; the second click
        // removes it and restores the border icon.
        binding.btnFavorite.performClick()
        idle()
        assertEquals(listOf(song), data(favourites.value))
        assertEquals(R.drawable.ic_favorite_filled, drawable())

        binding.btnFavorite.performClick()
        idle()
        assertTrue(data(favourites.value).isEmpty())
        assertEquals(R.drawable.ic_favorite_border, drawable())
    }

    @Test
    fun detailFavouriteButtonFollowsOnlyTheCurrentTrack() {
        startAudioService()
        player.setPlaying(song)
        // Detail screens opened and closed in this order leave the earlier track's listener to be set after the current one's.
        val detail = { Robolectric.buildActivity(AudioDetailActivity::class.java).setup() }
        // Only the third screen stays alive, and the checks run on its binding after the player
        // has moved on to song2.
        val first = detail()
        detail().destroy()
        val binding = detail().get().binding
        first.destroy()
        val song2 = AudiosItem("s2", "Second", "Singer", url = "http://127.0.0.1:9/2.mp3")
        player.setPlaying(song2)
        idle()
        // Favouriting the earlier track must leave the live screen's icon empty, because the
        // screen now follows song2.
        audioViewModel.addAudioToFavorite(song)
        idle()
        assertEquals(R.drawable.ic_favorite_border, shadowOf(binding.btnFavorite.drawable).createdFromResId)
        binding.btnFavorite.performClick()
        idle()
        // The tap favourites song2, which is added after the song already stored.
        assertEquals(listOf(song, song2), data(audioViewModel.listAudioFavorite().value))
    }

    @Test
    fun downloadStoresTheFileRecordsItAndHidesTheButtonOrToastsWhyNot() {
        // Varying bytes let the byte-for-byte comparison catch reordered or truncated data, not
        // only a wrong length.
        val body = ByteArray(30000) { (it % 251).toByte() }
        // Port 0 lets the system pick a free port, which is read back when the base url is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/a.mp3"
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) body.size.toLong() else -1)
            exchange.responseBody.use { if (found) it.write(body) }
        }
        server.start()
        try {
            RemoteConfig.isCanDownload = true
            val base = "http://127.0.0.1:${server.address.port}"
            val ok = AudiosItem("d/1", "Good", "Singer", url = "$base/a.mp3")
            val rv = categoryScreen(ok, AudiosItem("d2", "Gone", "Singer", url = "$base/none.mp3"), AudiosItem("d3", "No url", "Singer"))
                .findViewById<RecyclerView>(R.id.rvAudio)
            val downloads = audioViewModel.listAudioDownload()
            // The expected path is derived through the same validateDownload and toPathDownload
            // calls that the download code uses for this id.
            val path = ok.audioId.validateDownload().toPathDownload(app)

            val button = row(rv, 0).findViewById<View>(R.id.btnDownload)
            button.performClick()
            // A progress dialog shows while the download runs and must be closed by the time the
            // record appears.
            val progress = ShadowDialog.getLatestDialog()
            assertTrue(progress.isShowing)
            waitFor { data(downloads.value).isNotEmpty() }
            assertFalse(progress.isShowing)
            assertArrayEquals(body, File(path).readBytes())
            // The stored record is the song with its url replaced by the local file path.
            assertEquals(listOf(ok.copy(url = path)), data(downloads.value))
            // Once the song is stored, its row hides the download button.
            assertEquals(View.GONE, row(rv, 0).findViewById<View>(R.id.btnDownload).visibility)

            row(rv, 1).findViewById<View>(R.id.btnDownload).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            // A failed request toasts the download-failed message with the HTTP status in it.
            assertEquals(app.getString(R.string.download_failed, "HTTP 404"), ShadowToast.getTextOfLatestToast())

            row(rv, 2).findViewById<View>(R.id.btnDownload).performClick()
            // A song with no url toasts at once that download is unavailable, so no waiting is
            // needed.
            assertEquals(app.getString(R.string.download_unavailable), ShadowToast.getTextOfLatestToast())
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    /**
     * MainActivity2's tab [tabId] lists [stored] alone; a tap plays it; option [removeId] removes it from [records] and the list;
     * once another tab is shown, the tab no longer observes [records].
     */
    private fun tabListsPlaysAndRemoves(tabId: Int, stored: AudiosItem, removeId: Int, records: LiveData<Resource<List<AudiosItem>>>) {
        val rv = openTab(tabId)
        assertEquals(stored.title, text(row(rv, 0), R.id.tvTitle))
        // A tap plays the stored song and queues only that song.
        row(rv, 0).performClick()
        assertEquals(stored, player.currentPlaying.value)
        assertEquals(listOf(stored), lastQueue())
        option(row(rv, 0), removeId)
        assertTrue(data(records.value).isEmpty())
        assertEquals(0, rv.adapter!!.itemCount)
        // After switching to Home, the tab must no longer observe the records; the final check
        // fails if an observer is left behind.
        rv.rootView.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.actionHome
        idle()
        assertFalse(records.hasObservers())
    }

    @Test
    fun downloadedTabListsPlaysAndRemoves() {
        val path = song.audioId.validateDownload().toPathDownload(app)
        // The file is created so that the removal test can check it gets deleted.
        File(path).apply { parentFile!!.mkdirs() }.writeText("wav")
        audioViewModel.addAudioToDownload(song.copy(url = path))
        tabListsPlaysAndRemoves(R.id.actionDownload, song.copy(url = path), R.id.actionRemoveFromDownload, audioViewModel.listAudioDownload())
        // Removing a song from downloads also deletes its file.
        assertFalse(File(path).exists())
    }

    @Test
    fun favoriteTabListsPlaysAndRemoves() {
        audioViewModel.addAudioToFavorite(song)
        tabListsPlaysAndRemoves(R.id.actionFavorite, song, R.id.actionRemoveFromFavorite, audioViewModel.listAudioFavorite())
    }

    @Test
    fun categoryOpensItsSongsThatPlayJoinFavouritesAndANewPlaylistAndShare() {
        val grid = openTab(R.id.actionCategory, R.id.rvPlaylist)
        // The grid holds three categories; the first is "Ballads" with three songs.
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals("Ballads", text(row(grid, 0), R.id.tvPlaylist))
        assertEquals(app.getString(R.string.count_audio, 3), text(row(grid, 0), R.id.tvCountAudio))
        row(grid, 1).performClick()
        // Tapping the second category opens the category screen with that category as its extra.
        val category = started(CategoryDetailActivity::class.java).getParcelableExtra("extraCategory", AudioWithCategoryItem::class.java)!!
        assertEquals("Upbeat", category.categoryName)

        val song2 = AudiosItem("s2", "Second", "Singer", url = "http://127.0.0.1:9/2.mp3")
        val rv = categoryScreen(song, song2).findViewById<RecyclerView>(R.id.rvAudio)
        // Tapping a song makes it the current track and opens the detail screen.
        row(rv, 1).performClick()
        assertEquals(song2, player.currentPlaying.value)
        started(AudioDetailActivity::class.java)

        option(row(rv, 0), R.id.actionAddToFavorite)
        assertEquals(listOf(song), data(audioViewModel.listAudioFavorite().value))

        option(row(rv, 0), R.id.actionAddToPlaylist)
        // With no playlist yet, the first dialog's positive button leads to the name form.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        submitForm("Mix")
        // After creation, the chooser dialog lists the new playlist.
        assertEquals(listOf("Mix"), dialog().listView.adapter.let { a -> (0 until a.count).map { a.getItem(it) } })
        val playlist = data(audioViewModel.getAllPlaylist().value).single()
        option(row(rv, 0), R.id.actionAddToPlaylist)
        val listed = dialog().listView
        assertEquals(1, listed.adapter.count)
        // Tapping the only entry adds the row's song to that playlist.
        listed.performItemClick(null, 0, 0)
        idle()
        // runBlocking with first takes the flow's first emitted value.
        val inPlaylist = runBlocking { audioViewModel.getAudiosByPlaylistId(playlist.playlistId!!).first() }
        assertEquals(listOf(song), data(inPlaylist).audios)

        option(row(rv, 0), R.id.actionShareAudio)
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun playlistTabCreatesRenamesOpensAndDeletes() {
        val rv = openTab(R.id.actionPlaylist, R.id.rvPlaylist)
        val playlists = { data(audioViewModel.getAllPlaylist().value) }
        rv.rootView.findViewById<View>(R.id.fabCreatePlaylist).performClick()
        idle()
        val form = dialog()
        // A blank name is rejected: the form stays open and no playlist is created.
        submitForm(" ")
        assertTrue(form.isShowing)
        assertTrue(playlists().isEmpty())
        submitForm("Road")
        assertFalse(form.isShowing)
        val id = playlists().single().playlistId!!
        // The song is added through the view model, and the row's count must then read one song.
        audioViewModel.addAudioToPlaylist(id, song)
        assertEquals("Road", text(row(rv, 0), R.id.tvPlaylist))
        assertEquals(app.getString(R.string.count_audio, 1), text(row(rv, 0), R.id.tvCountAudio))

        option(row(rv, 0), R.id.actionRenamePlaylist)
        submitForm("Trip")
        assertEquals("Trip", text(row(rv, 0), R.id.tvPlaylist))

        // idPlaylistSelected is static; zeroing it first shows that the tap is what writes the id.
        PlaylistAudioActivity.idPlaylistSelected = 0
        row(rv, 0).performClick()
        started(PlaylistAudioActivity::class.java)
        assertEquals(id, PlaylistAudioActivity.idPlaylistSelected)
        val songs = Robolectric.buildActivity(PlaylistAudioActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rvAudio)
        assertEquals("First", text(row(songs, 0), R.id.tvTitle))
        row(songs, 0).performClick()
        assertEquals(song, player.currentPlaying.value)
        started(AudioDetailActivity::class.java)
        option(row(songs, 0), R.id.actionRemoveFromPlaylist)
        assertEquals(0, songs.adapter!!.itemCount)
        assertTrue(data(runBlocking { audioViewModel.getAudiosByPlaylistId(id).first() }).audios.isEmpty())
        // A song with no url is added; tapping it leaves the current track unchanged and starts no
        // detail screen.
        audioViewModel.addAudioToPlaylist(id, AudiosItem("s3", "No url", "Singer"))
        shadowOf(app).clearNextStartedActivities()
        row(songs, 0).performClick()
        assertEquals(song, player.currentPlaying.value)
        assertNull(shadowOf(app).nextStartedActivity)

        option(row(rv, 0), R.id.actionDeletePlaylist)
        // Deleting asks for confirmation first, so the playlist stays until the positive button is
        // pressed.
        assertEquals(1, playlists().size)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(playlists().isEmpty())
        assertEquals(0, rv.adapter!!.itemCount)
    }
}
