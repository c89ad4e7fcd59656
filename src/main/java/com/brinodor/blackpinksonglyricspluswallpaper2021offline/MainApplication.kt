/*
 * Sets up dependency injection with Koin when the process starts: appModule registers three
 * singletons, each built on first request, and onCreate starts Koin with the application context
 * and that module. The audio view model is the only one that receives the Application.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.app.Application
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.lorsaren.audiomoduleserviceexoplayer.AudioPlayerViewModel
import com.prinerex.adswrapper.AdsManagerWrapper
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

val appModule = module {
    single { AudioViewModel(androidApplication()) }
    single { AudioPlayerViewModel() }
    single { AdsManagerWrapper() }
}

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Robolectric creates a new Application for every test: drop the previous graph first.
        stopKoin()
        startKoin {
            androidContext(this@MainApplication)
            modules(appModule)
        }
    }
}
