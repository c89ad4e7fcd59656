/*
 * Robolectric tests of the utility layer: downloads from a local HTTP server, the playlist name
 * dialog, remote-config mapping, back handling over a fragment back stack, colour helpers, and
 * popup menus that route a chosen item to a listener. Dialogs are reached through ShadowDialog's
 * latest dialog. Asynchronous results are awaited by idling the main looper between short sleeps.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.download.DownloadCallback
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioOptionsListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.DownloadItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.FavoriteListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistEditListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.SubmitListener
import com.google.android.material.audio.model.AudioModel
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own activity, fragment
     * manager and finishing state.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The menu test records only this item's audioId, a1.
     */
    private val song = AudiosItem("a1", "Song", "Artist", null, "http://127.0.0.1/a1.mp3", null)

    /** Serves body with status on 127.0.0.1, downloads it, and returns what the callback got. */
    private fun download(status: Int, body: ByteArray): Any? {
        // Port 0 lets the OS choose a free port, which is read back from server.address, and a
        // backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/song.mp3") { exchange ->
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        var result: Any? = null
        try {
            val url = "http://127.0.0.1:${server.address.port}/song.mp3"
            AppManager.downloadFile(url, "Song", activity, object : DownloadCallback {
                override fun onDownloadSuccess(pathResultDownload: File?) { result = pathResultDownload }
                override fun onDownloadFailed(message: String) { result = message }
            })
            // The progress dialog must already be showing when downloadFile returns, before any
            // looper idle.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // This polls up to 500 times, 10 ms apart, and each idle lets callbacks posted to the
            // main looper set result.
            for (i in 0 until 500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (result != null) break
                Thread.sleep(10)
            }
        } finally {
            // stop(0) closes the server at once, even when an assertion inside the try has thrown.
            server.stop(0)
        }
        // Whether the download succeeded or failed, the dialog must be dismissed once the callback
        // has fired.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A null result means no callback within about 5 s, and the caller's cast then throws.
        return result
    }

    @Test
    fun downloadStoresTheBytesInATempFile() {
        // The bytes cycle through 0..127 and then -128..-1, so dropped, repeated or reordered
        // chunks change the content. 20000 bytes span several typical read buffers.
        val body = ByteArray(20000) { it.toByte() }
        val file = download(200, body) as File
        assertEquals(activity.cacheDir, file.parentFile)
        assertArrayEquals(body, file.readBytes())
    }

    @Test
    fun downloadReportsAnHttpError() {
        // A non-2xx status reaches onDownloadFailed with the message HTTP plus the code, not a
        // File.
        assertEquals("HTTP 404", download(404, "missing".toByteArray()))
    }

    @Test
    fun playlistFormRefusesAnEmptyNameAndSubmitsATrimmedOne() {
        val submitted = mutableListOf<String>()
        // UPDATE with an existing playlist pre-fills the name field with Old.
        showPlaylistFormDialog(activity, TypeAction.UPDATE, Playlist(1, "Old", null), object : SubmitListener {
            override fun onSubmit(data: String) { submitted.add(data) }
        })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(R.id.edtPlaylistName)!!
        assertEquals("Old", name.text.toString())

        // Whitespace only counts as empty, so the dialog stays open, the field shows an error and
        // onSubmit is never called.
        name.setText("   ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        assertNotNull(name.error)
        assertTrue(submitted.isEmpty())

        // Leading and trailing spaces are trimmed before onSubmit, and the inner space is kept.
        name.setText("  Road trip ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper is idled before the check so any posted dismissal has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Road trip"), submitted)
    }

    @Test
    fun remoteConfigTakesTheCatalogueValues() {
        // RemoteConfig is a shared object whose fields each mapping overwrites. The second call
        // shows that defaults replace the earlier values rather than keep them.
        RemoteConfig.mapFromAudioModel(
            AudioModel(
                isShowBannerHome = true, positionBannerHome = "Top", isShowNativeHome = true,
                intervalNativeHome = 3, sizeNativeHome = "Small", isCanDownload = true, isShowBannerDetail = true
            )
        )
        assertTrue(RemoteConfig.isShowBannerHome && RemoteConfig.isShowNativeHome && RemoteConfig.isCanDownload)
        assertEquals("Top", RemoteConfig.positionBannerHome)
        assertEquals(3, RemoteConfig.intervalNativeHome)
        assertEquals("Small", RemoteConfig.sizeNativeHome)
        assertTrue(RemoteConfig.isShowBannerDetail())

        // A default AudioModel turns the detail banner off and sets the native interval to 0.
        RemoteConfig.mapFromAudioModel(AudioModel())
        assertFalse(RemoteConfig.isShowBannerDetail())
        assertEquals(0, RemoteConfig.intervalNativeHome)
    }

    @Test
    fun backPopsATabThenFinishesOnTheFirst() {
        // Two back-stack entries mean the first back press has something to pop.
        repeat(2) {
            activity.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        }
        // Commits run asynchronously, and executing them now makes the count 2 before the first
        // back press.
        activity.supportFragmentManager.executePendingTransactions()

        // With entries above the first, back pops one (2 to 1) instead of finishing.
        handleBackPressed(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertFalse(activity.isFinishing)

        // With one entry left, back finishes the activity instead of emptying the stack, and no
        // idle is needed for that.
        handleBackPressed(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun colourRules() {
        assertTrue(AppManager.isColorDark(Color.rgb(20, 30, 90)))
        assertFalse(AppManager.isColorDark(Color.rgb(250, 240, 200)))
        // Each RGB channel is scaled by the factor and alpha is kept: 100, 200, 50 times 0.8 gives
        // 80, 160, 40, still at alpha 0x80.
        assertEquals(Color.argb(0x80, 80, 160, 40), AppManager.manipulateColor(Color.argb(0x80, 100, 200, 50), 0.8f))
        // Scaled channels clamp at 255: 200, 250, 100 times 1.5 gives 300, 375, 150, so red and
        // green become 255.
        assertEquals(Color.rgb(255, 255, 150), AppManager.manipulateColor(Color.rgb(200, 250, 100), 1.5f))
    }

    @Test
    fun popupMenusRouteTheirItemToTheListener() {
        val anchor = View(activity)
        // The anchor is put in the activity's window so each PopupMenu has an attached view.
        activity.setContentView(anchor)
        val calls = mutableListOf<String>()

        val options = PopupMenu(activity, anchor)
        showAudioOptionsMenu(options, song, object : AudioOptionsListener {
            override fun onAddToPlaylist(audiosItem: AudiosItem) { calls.add("playlist ${audiosItem.audioId}") }
            override fun onAddToFavorite(audiosItem: AudiosItem) { calls.add("favorite ${audiosItem.audioId}") }
            override fun onShareAudio(audiosItem: AudiosItem) { calls.add("share ${audiosItem.audioId}") }
        })
        // performIdentifierAction fires the menu's item-click listener for that id without showing
        // the popup.
        options.menu.performIdentifierAction(R.id.actionAddToPlaylist, 0)
        // actionAddToFavorite is never performed, so the expected list has no favorite entry for
        // this menu.
        options.menu.performIdentifierAction(R.id.actionShareAudio, 0)

        val playlist = Playlist(4, "Mix", null)
        val edit = PopupMenu(activity, anchor)
        showPlaylistEditMenu(edit, playlist, object : PlaylistEditListener {
            override fun onDeletePlaylist(playlist: Playlist) { calls.add("delete ${playlist.name}") }
            override fun onEditPlaylist(playlist: Playlist) { calls.add("rename ${playlist.name}") }
        })
        edit.menu.performIdentifierAction(R.id.actionDeletePlaylist, 0)

        val download = PopupMenu(activity, anchor)
        showDownloadOptionMenu(download, song, object : DownloadItemListener {
            override fun onRemoveFromDownload(audioItem: AudiosItem) { calls.add("undownload ${audioItem.audioId}") }
        })
        download.menu.performIdentifierAction(R.id.actionRemoveFromDownload, 0)
        val favorite = PopupMenu(activity, anchor)
        showAudioMenu(favorite, song, object : FavoriteListener {
            override fun onRemoveFromFavorite(audioItem: AudiosItem) { calls.add("unfavorite ${audioItem.audioId}") }
        })
        favorite.menu.performIdentifierAction(R.id.actionRemoveFromFavorite, 0)
        val inPlaylist = PopupMenu(activity, anchor)
        // Unlike the other helpers, which take the menu as an argument, this one is an extension
        // on PopupMenu.
        inPlaylist.showAudioMenu(song, object : PlaylistItemListener {
            override fun onRemoveFromPlaylist(audioItem: AudiosItem) { calls.add("unlist ${audioItem.audioId}") }
        })
        inPlaylist.menu.performIdentifierAction(R.id.actionRemoveFromPlaylist, 0)

        // There is one entry per performed action, in the order the actions ran.
        assertEquals(listOf("playlist a1", "share a1", "delete Mix", "undownload a1", "unfavorite a1", "unlist a1"), calls)
    }
}
