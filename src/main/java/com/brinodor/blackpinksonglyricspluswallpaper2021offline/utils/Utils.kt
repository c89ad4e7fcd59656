/*
 * Small helpers for choosing the configuration at start-up, handling the back press across
 * fragment tabs, and sharing a song as text.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.google.android.material.audio.data.readCatalogue
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.configapp.domain.ConfigApp

/**
 * Puts the given ConfigApp in force, or when it is null the one the shipped catalogue holds.
 */
fun initAppSetup(context: Context, activity: Activity, configApp: ConfigApp?) {
    // The fallback reads the bundled catalogue for the app's own package name, so any exception
    // from readCatalogue reaches the caller.
    AppManager.setCurrentConfigApp(configApp ?: readCatalogue(context, context.packageName).configApp)
}

/**
 * Each tab switch pushes a back stack entry: back returns to the previous tab, and leaves the
 * screen once only the first one is left.
 */
fun handleBackPressed(activity: AppCompatActivity) {
    val fragmentManager = activity.supportFragmentManager
    // With 2 entries, back pops to 1. With 1 or 0 entries, the activity finishes.
    if (fragmentManager.backStackEntryCount > 1) fragmentManager.popBackStack()
    else activity.finish()
}

fun shareAudio(context: Context, item: AudiosItem) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // The text is 'title - artist' on one line and the url on the next. A null field prints as
        // 'null'.
        putExtra(Intent.EXTRA_TEXT, "${item.title} - ${item.artist}\n${item.url}")
    }
    // The chooser lets the user pick the receiving app each time, under the share_audio title.
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_audio)))
}
