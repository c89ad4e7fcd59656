/*
 * Turns an audio id into a file name and a path under the app's download folder, and checks
 * whether that file exists. For example, the id "a/b 1" becomes "a_b_1.wav".
 */
package com.google.android.material.audio.utils

import android.content.Context
import java.io.File

/** An audio id as a safe file name: characters other than [A-Za-z0-9._-] become '_'. */
fun String?.validateDownload(): String = orEmpty().replace(Regex("[^A-Za-z0-9._-]"), "_") + ".wav"

/** This file name's absolute path in the app's download folder. */
fun String.toPathDownload(context: Context): String =
    File(File(context.getExternalFilesDir(null) ?: context.filesDir, "download"), this).absolutePath

/**
 * True for any existing file or folder at this path.
 */
fun String.isPathExistDownload(): Boolean = File(this).exists()
