/*
 * Shared helpers for the Robolectric tests. One creates AudioService and registers its binder so
 * screens bind to it as on a device. The others drain the main looper, once or repeatedly until a
 * condition holds.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.content.ComponentName
import android.os.Looper
import com.lorsaren.audiomoduleserviceexoplayer.AudioService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric hands bindService a null binder unless told which one to give: creates AudioService and
 * lets the screens bind to it, as Android would.
 */
fun startAudioService(): AudioService {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(AudioService::class.java).create().get()
    // Only binds for this exact component receive the binder, and the service is created but never
    // started.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), service.onBind(null))
    return service
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [done] holds, for at most 5 s (downloads and the adapter's filter run on other threads). */
fun waitFor(done: () -> Boolean) {
    // done is checked right after each idle, so results posted back to the main thread count, and
    // the sleep leaves time for worker threads.
    repeat(500) { idle(); if (done()) return; Thread.sleep(10) }
    throw AssertionError("timed out")
}
