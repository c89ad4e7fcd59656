/*
 * Launches the app's entry screen under Robolectric and dumps its visible state to standard
 * output. The order matters: the audio service binder is registered first so the screen can bind
 * during setup, then the launch intent supplies the activity class, which is loaded by reflection
 * and built through setup. The main looper is drained before any view is read.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test suite: its name matches no test pattern).
 * Starts the manifest's LAUNCHER activity from its launch intent, as the host does, and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // This must come before the activity is built, because setup is when the screen binds to
        // the service.
        startAudioService()
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, so
        // the !! fails there.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get() as AppCompatActivity
        // Setup leaves posted work queued, and idling lets it run before the toolbar, tabs and
        // list are read.
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${screen.simpleName}: ${activity.supportActionBar?.title}")
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        println("tabs: " + (0 until tabs.size()).joinToString(" | ") { tabs.getItem(it).title.toString() })
        val rows = activity.findViewById<RecyclerView>(R.id.rvAudio).adapter as AudioListAdapter
        // An item with a null or empty title is printed as a placeholder instead of its title and
        // artist.
        rows.getListAudiosItem().forEach { println(if (it.title.isNullOrEmpty()) "  [ad slot]" else "  ${it.title} - ${it.artist}") }
    }
}
