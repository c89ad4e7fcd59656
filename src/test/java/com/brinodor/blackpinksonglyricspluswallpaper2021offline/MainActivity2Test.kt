/*
 * End-to-end Robolectric tests cover the main tabbed screen. Each test calls launch, which keeps
 * an AudioService instance in a field and builds the screen from the package's launch intent. It
 * then drives tabs, search, song rows, the mini player, back presses and permission callbacks.
 * What the screen shows is compared with the catalogue read from the app's own package. Tests that
 * inspect the player or hand it a started intent must call launch first, since that is where the
 * service field is set. The row helper lays a list out tall enough that every holder exists at
 * once.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.downloaded.DownloadedAudioFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.favorite.ui.FavoriteAudioFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.screens.category.CategoryListFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.home.HomeFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.playlist.PlaylistFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.AppManager
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.initAppSetup
import com.google.android.material.audio.data.readCatalogue
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.configapp.domain.ConfigApp
import com.lorsaren.audiomoduleserviceexoplayer.AudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expected data comes from the same catalogue reader the app uses, so the assertions
     * follow whatever songs and categories the bundled catalogue holds.
     */
    private val catalogue = readCatalogue(app, app.packageName)
    /**
     * lateinit: reading it before launch has run throws UninitializedPropertyAccessException.
     */
    private lateinit var service: AudioService

    /** Starts the app as its host does: the audio service, then the launcher screen from its launch intent. */
    private fun launch(extras: Intent.() -> Unit = {}): MainActivity2 {
        // Keeping this instance lets a test hand it the intents the screen records, through
        // onStartCommand.
        service = startAudioService()
        // The extras block runs on the intent before the activity is created, so a test can pass
        // something such as a config for the screen to read in onCreate.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        val activity = Robolectric.buildActivity(MainActivity2::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun MainActivity2.container() = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity2.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = id
        idle()
    }

    /** Lays the list out tall enough for every row and returns the rows' holders. */
    private fun MainActivity2.rows(list: Int): List<RecyclerView.ViewHolder> {
        val rv = findViewById<RecyclerView>(list)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // EXACTLY specs with a height of 20000 make the RecyclerView bind every row in one pass.
        // Rows left unbound would give null from findViewHolderForAdapterPosition, and the !!
        // would fail.
        rv.measure(exactly(1080), exactly(20000))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!! }
    }

    private fun MainActivity2.homeAdapter() = findViewById<RecyclerView>(R.id.rvAudio).adapter as AudioListAdapter

    private fun RecyclerView.ViewHolder.text(id: Int) = itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun launchListsTheCatalogueOnHomeWithAdSlotsAndFeedsTheCategories() {
        val activity = launch()
        assertTrue(activity.container() is HomeFragment)
        val rows = activity.rows(R.id.rvAudio)
        // Nine rows hold six songs with an ad slot after every two, which places the ads at
        // positions 2, 5 and 8.
        assertEquals(9, rows.size)
        val ads = listOf(2, 5, 8)
        ads.forEach { assertEquals(R.id.rl_native_ad, rows[it].itemView.id) }
        val songs = rows.filterIndexed { i, _ -> i !in ads }
        // Once the ad positions are dropped, the song rows must keep the catalogue's order and
        // show the title and artist of each song.
        assertEquals(catalogue.audios!!.map { "${it.title} / ${it.artist}" }, songs.map { "${it.text(R.id.tvTitle)} / ${it.text(R.id.tvArtist)}" })

        activity.tab(R.id.actionCategory)
        // The category grid shows one entry per catalogue category, in catalogue order.
        assertEquals(catalogue.audiosWithCategory!!.map { it.categoryName }, activity.rows(R.id.rvPlaylist).map { it.text(R.id.tvPlaylist) })
    }

    @Test
    fun eachTabPutsItsFragmentInTheContainer() {
        val activity = launch()
        mapOf(
            R.id.actionCategory to CategoryListFragment::class.java,
            R.id.actionDownload to DownloadedAudioFragment::class.java,
            R.id.actionFavorite to FavoriteAudioFragment::class.java,
            R.id.actionPlaylist to PlaylistFragment::class.java,
            R.id.actionHome to HomeFragment::class.java
        ).forEach { (id, fragment) ->
            activity.tab(id)
            // The class is compared exactly, so even a subclass of the expected fragment would
            // fail.
            assertEquals(fragment, activity.container()!!.javaClass)
        }
    }

    @Test
    fun searchSubmitKeepsMatchingTitlesAndClearingRestoresTheList() {
        val activity = launch()
        val item = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.findItem(R.id.actionSearch)
        item.expandActionView()
        val search = item.actionView as SearchView
        val adapter = activity.homeAdapter()

        // Matching ignores case: "OR" keeps the two titles that contain "or", and the filtered
        // list holds no ad slots.
        search.setQuery("OR", true)
        // The filtered list arrives asynchronously, so the test polls until the count moves away
        // from nine.
        waitFor { adapter.itemCount != 9 }
        assertEquals(listOf("Morning Light", "Northern Window"), adapter.getListAudiosItem().map { it.title })

        // Clearing the query without submitting restores all nine rows; ad slots show up in the
        // adapter's list as items with a null title.
        search.setQuery("", false)
        waitFor { adapter.itemCount == 9 }
        assertEquals(listOf(2, 5, 8), adapter.getListAudiosItem().indices.filter { adapter.getListAudiosItem()[it].title == null })
    }

    @Test
    fun tappingASongQueuesItAndShowsTheMiniPlayerWhichOpensTheDetail() {
        val activity = launch()
        // Clearing earlier service starts makes the tap's intent the next one recorded.
        shadowOf(app).clearStartedServices()
        // Row 3 holds the third song, index 2 once the ad at position 2 is skipped, which is the
        // index checked below.
        activity.rows(R.id.rvAudio)[3].itemView.performClick()
        // Robolectric only records startService, so the recorded intent is delivered to the
        // service instance by hand.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        idle()
        val player = service.player
        // The whole catalogue is queued in order, and each media item carries its AudiosItem as
        // the tag.
        assertEquals(catalogue.audios, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.tag as AudiosItem })
        assertEquals(2, player.currentMediaItemIndex)

        val playerView = activity.findViewById<View>(R.id.playerView)
        assertEquals(View.VISIBLE, playerView.visibility)
        // The mini player shows the tapped song's title and artist, set through the player view
        // model.
        assertEquals("Quiet Harbour", activity.findViewById<TextView>(R.id.tvTitleMiniPlayer).text.toString())
        assertEquals("Echo Ridge", activity.findViewById<TextView>(R.id.tvArtistMiniPlayer).text.toString())

        shadowOf(app).clearNextStartedActivities()
        playerView.performClick()
        assertEquals(AudioDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationDenialShowsItsToastAndAGrantNone() {
        val activity = launch()
        val permission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        // A grant shows no toast; only a denial shows the notification-denied message.
        activity.onRequestPermissionsResult(2, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertNull(ShadowToast.getTextOfLatestToast())

        activity.onRequestPermissionsResult(2, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.notification_permission_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun redirectExtraShowsAFixedDialogWhoseButtonOpensTheUrl() {
        val url = "http://127.0.0.1/new"
        // The config turns the redirect on and makes it non-cancelable, so the dialog must block
        // cancelling and name the url in its message.
        launch { putExtra("configApp", ConfigApp(isOnRedirect = true, urlRedirect = url, isOnRedirectAppCancelable = false)) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tvMessageUpdate)!!.text.contains(url))
        assertFalse(shadowOf(dialog).isCancelable)

        shadowOf(app).clearNextStartedActivities()
        // The update button starts an ACTION_VIEW intent whose data is the redirect url.
        dialog.findViewById<Button>(R.id.btnUpdate)!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(url, opened.dataString)
    }

    @Test
    fun noRedirectDialogWithoutTheExtra() {
        launch()
        // Without the config extra, launching shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Suppress("DEPRECATION")
    @Test
    fun backReturnsToTheFirstTabThenLeaves() {
        val activity = launch()
        activity.tab(R.id.actionCategory)
        // The first back press on another tab goes back to Home instead of finishing; a second
        // back press on Home finishes the screen.
        activity.onBackPressed()
        idle()
        assertTrue(activity.container() is HomeFragment)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun launchPutsTheCatalogueConfigInForceAndAGivenOneReplacesIt() {
        // Clearing the current config first shows that launch itself puts one in force, and that
        // it equals the catalogue's config.
        AppManager.setCurrentConfigApp(null)
        val activity = launch()
        val current = AppManager.getCurrentConfigApp()!!
        assertEquals(catalogue.configApp, current)
        assertTrue(current.isShowAds() && !current.isOnRedirect)

        val given = ConfigApp(showAds = false)
        initAppSetup(activity, activity, given)
        // assertSame requires the given instance itself to be current, not a copy that is merely
        // equal.
        assertSame(given, AppManager.getCurrentConfigApp())
        // Ads off: Home's rows are the songs alone
        (activity.container() as HomeFragment).setListAudiosItem(catalogue.audios!!)
        assertEquals(catalogue.audios, activity.homeAdapter().getListAudiosItem())
    }
}
