/*
 * Robolectric tests check that each dialog-style screen starts from its manifest entry, shows an
 * alert dialog with the expected title, and on the given button starts itself again and finishes.
 * One helper drives every screen through the same steps, so each test differs only in screen
 * class, title and button. A separate test checks that the checkbox preference lets its title
 * wrap.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.preference.PreferenceViewHolder
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JavaScreensTest {

    /** Starts the screen from its manifest entry, checks the top dialog and that its button relaunches the screen. */
    private fun showsDialogAndRelaunches(screen: Class<out Activity>, topTitle: String, button: Int) {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, screen)
        // A null result means the screen has no manifest entry, so the test fails here before the
        // screen is built.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // The cast expects an androidx AlertDialog; a dialog of any other type fails the test with
        // ClassCastException.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(topTitle, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(button).performClick()
        // Work the click handler posts to the main looper runs here, so the relaunch and the
        // finish have happened before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The relaunch must target the same class, so the next started activity's component name
        // equals the screen's own class name.
        assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mainActivity() = showsDialogAndRelaunches(MainActivity::class.java, "sUrxaCMxBGWrioJmmi", DialogInterface.BUTTON_POSITIVE)

    @Test
    fun loadingActivity() = showsDialogAndRelaunches(LoadingActivity::class.java, "nYmyAVVrXzIrhBJiyODP", DialogInterface.BUTTON_NEGATIVE)

    @Test
    fun exitPromptActivity() = showsDialogAndRelaunches(ExitPromptActivity::class.java, "wMnCjVuQjyheXvHwPddF", DialogInterface.BUTTON_POSITIVE)

    @Test
    fun restartDialogActivity() = showsDialogAndRelaunches(RestartDialogActivity::class.java, "vNihdDnGPusqQpXurR", DialogInterface.BUTTON_NEGATIVE)

    @Test
    fun dialogsRestartDialogActivity() = showsDialogAndRelaunches(
        com.brinodor.blackpinksonglyricspluswallpaper2021offline.dialogs.RestartDialogActivity::class.java,
        "GnKsKorsDxskNwCHT", DialogInterface.BUTTON_POSITIVE
    )

    @Test
    fun dialogsProgressDialogActivity() = showsDialogAndRelaunches(
        com.brinodor.blackpinksonglyricspluswallpaper2021offline.dialogs.ProgressDialogActivity::class.java,
        "cNiAgQCWYDRrMUrKRHT", DialogInterface.BUTTON_NEGATIVE
    )

    @Test
    fun checkboxPreferenceTitleWraps() {
        val context = RuntimeEnvironment.getApplication()
        val preference = CustomCheckboxPreference(context)
        val title = TextView(context).apply { id = android.R.id.title; setSingleLine(true) }
        val row = LinearLayout(context).apply { addView(title) }
        // The bare row is wrapped in a holder so that binding can find the android.R.id.title view
        // in it; after binding, the single-line flag must be off.
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row))
        assertFalse(title.isSingleLine)
        // a row without a title view is skipped
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(LinearLayout(context)))
    }
}
