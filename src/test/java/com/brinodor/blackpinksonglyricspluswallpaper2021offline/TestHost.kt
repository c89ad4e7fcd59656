package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.content.ComponentName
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
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), service.onBind(null))
    return service
}
