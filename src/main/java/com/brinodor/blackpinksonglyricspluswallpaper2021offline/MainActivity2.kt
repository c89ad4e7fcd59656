/*
 * Main screen of the app: five fragments that the bottom navigation swaps into one container, a
 * mini player tied to AudioService, and remote audio data that fills the home and category lists.
 * onCreate must create the fragments before any fragment is shown or filled, because they are
 * lateinit and used by the navigation listener and the data observer. When audio data loads,
 * RemoteConfig is filled first, and the banner is then set up from its values. The service is
 * started and bound in onStart and unbound in onDestroy. isServiceBound decides whether onDestroy
 * unbinds.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.prinerex.adswrapper.AdsManagerWrapper
import com.prinerex.core.CallbackAds
import com.prinerex.core.SizeBanner
import com.lorsaren.audiomoduleserviceexoplayer.AudioPlayerViewModel
import com.lorsaren.audiomoduleserviceexoplayer.AudioService
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.google.android.material.configapp.domain.ConfigApp
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showRedirectDialog
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.initAppSetup
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.RemoteConfig
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.handleBackPressed
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ActivityMainBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.favorite.ui.FavoriteAudioFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.downloaded.DownloadedAudioFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.home.HomeFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.playlist.PlaylistFragment
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.screens.category.CategoryListFragment
import org.koin.android.ext.android.inject

class MainActivity2 : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Koin injects these lazily, so they are resolved on first use in onCreate.
     */
    private val audioViewModel: AudioViewModel by inject()
    private val audioPlayerViewModel: AudioPlayerViewModel by inject()
    /**
     * Set only in onServiceConnected; any read before the service connects throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioService: AudioService
    /**
     * Set from the return value of bindService in onStart, and set to true again when the
     * connection arrives.
     */
    private var isServiceBound = false
    private lateinit var homeFragment: HomeFragment
    private lateinit var favoriteFragment: FavoriteAudioFragment
    private lateinit var downloadedFragment: DownloadedAudioFragment
    private lateinit var categoryFragment: CategoryListFragment
    private lateinit var playlistFragment: PlaylistFragment
    private val adsManagerWrapper: AdsManagerWrapper by inject()

    /**
     * Stays null when the launching intent has no "configApp" extra, and then the redirect dialog
     * is skipped.
     */
    private var configApp: ConfigApp? = null


    /**
     * The binder is cast to AudioService.BinderAudioService, so this connection only works with
     * the binder that AudioService returns. Once connected, the service's player is attached to
     * the mini player view.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as AudioService.BinderAudioService
            audioService = binder.getService
            val playerView: PlayerView = binding.playerView
            playerView.player = audioService.player
            isServiceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // This runs only when the service connection is lost unexpectedly. audioService keeps
            // its last value, and the binding, so isServiceBound, stays until onDestroy.
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 33 and later use the type-checked getParcelableExtra overload; older versions fall
        // back to the generic one.
        configApp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "configApp",
                ConfigApp::class.java
            )
        } else {
            intent.getParcelableExtra<ConfigApp>("configApp")
        }

        val appPackageName = this.packageName
        // This must run before showFragment and before the getData observer, which reach the
        // lateinit fragment fields.
        initFragments()
        showFragment(homeFragment)
        // Returning true marks the tapped item as selected. An id not listed still returns true
        // but leaves the shown fragment unchanged.
        binding.bottomNavigationView.setOnItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.actionCategory -> {
                    showFragment(categoryFragment)
                }
                R.id.actionDownload -> {
                    showFragment(downloadedFragment)
                }
                R.id.actionFavorite -> {
                    showFragment(favoriteFragment)
                }
                R.id.actionHome -> {
                    showFragment(homeFragment)
                }
                R.id.actionPlaylist -> {
                    showFragment(playlistFragment)
                }
            }
            true
        }

        val playerView: PlayerView = binding.playerView
        // The mini player stays hidden until currentPlaying first emits an item.
        playerView.visibility = View.GONE
        playerView.showController()
        // The title is selected so it can scroll when the layout uses marquee ellipsizing.
        val tvTitleMiniPlayer =  findViewById<TextView>(R.id.tvTitleMiniPlayer).apply {
            isSelected = true
        }
        val tvArtistMiniPlayer =  findViewById<TextView>(R.id.tvArtistMiniPlayer)
        // Each emitted item makes the player visible and refreshes the title, artist and cover
        // image. Glide's request is tied to this activity's lifecycle.
        audioPlayerViewModel.currentPlaying.observe(this) { item ->
            binding.playerView.visibility = View.VISIBLE
            tvTitleMiniPlayer.text = item.title
            tvArtistMiniPlayer.text = item.artist
            val imageView =  binding.playerView.findViewById<ImageView>(R.id.imgMiniPlayer)
            Glide.with(this).load(item.image).dontTransform().into(imageView)
        }
        // The detail screen is opened with no extras.
        binding.playerView.setOnClickListener {
            startActivity(Intent(this, AudioDetailActivity::class.java))
        }

        adsManagerWrapper.loadInterstitial(this)
        // Only Success is acted on; Error and Loading do nothing. RemoteConfig is mapped before
        // setUpBanner because setUpBanner reads isShowBannerHome and positionBannerHome. A null
        // category or audio list skips updating that fragment.
        audioViewModel.getData(appPackageName).observe(this) {
            when (it) {
                is Resource.Error -> {}
                is Resource.Loading -> {}
                is Resource.Success -> {
                    RemoteConfig.mapFromAudioModel(it.data)
                    setUpBanner()
                    it.data.audiosWithCategory?.let { categories -> categoryFragment.setListCategory(categories) }
                    it.data.audios?.let { data ->
                        homeFragment.setListAudiosItem(
                            data
                        )
                    }
                }
            }
        }
        initAppSetup(
            context = this,
            this,
            null
        )
        // The dialog is shown only when isOnRedirect is exactly true and urlRedirect is non-null.
        // A null flag counts as false.
        if (configApp?.isOnRedirect == true) {
            configApp?.urlRedirect?.let {
                showRedirectDialog(
                    this,
                    this,
                    it,
                    configApp?.isOnRedirectAppCancelable
                )
            }
        }
        requestNotificationPermission()
    }

    private fun initFragments() {
        homeFragment = HomeFragment()
        favoriteFragment = FavoriteAudioFragment()
        downloadedFragment = DownloadedAudioFragment()
        categoryFragment = CategoryListFragment()
        playlistFragment = PlaylistFragment()
    }

    /**
     * The fragment instances are reused, so switching back to a tab shows the same fragment
     * object. Each switch also adds a back-stack entry, so tapping three tabs leaves three
     * entries.
     */
    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun setUpBanner() {
        if (RemoteConfig.isShowBannerHome) {
            // The comparison is exact and case-sensitive. Any other value, such as "top" or an
            // empty string, puts the banner at the bottom.
            if (RemoteConfig.positionBannerHome == "Top") {
                adsManagerWrapper.showBanner(
                    this,
                    binding.topBanner,
                    SizeBanner.SMALL, null
                )
            } else {
                // Here the callback ignores load failures, while the top banner passes no
                // callback.
                adsManagerWrapper.showBanner(
                    this,
                    binding.bottomBanner,
                    SizeBanner.SMALL,
                    object : CallbackAds() {
                        override fun onAdFailedToLoad(error: String) {}
                    }
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(this, AudioService::class.java)
        // The service is started before it is bound. A started service keeps running after the
        // activity unbinds, until it is stopped.
        startService(intent)
        isServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding happens only if bindService reported success. unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        if (isServiceBound) {
            unbindService(serviceConnection)
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions make no
        // request. The request runs on every onCreate, and if the permission is already granted
        // the result comes back without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                NOTIFICATION_PERMISSION_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            // An empty result array comes back when the request is interrupted, and that case is
            // treated as a denial. Nothing is done on a grant.
            if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                Toast.makeText(
                    this,
                    getString(R.string.notification_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        } else {
            // Request codes other than this one are handed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so back handling rests entirely on handleBackPressed.
        handleBackPressed(this)
    }

    companion object {
        /**
         * This code is used for the permission request and matched in onRequestPermissionsResult.
         */
        private const val NOTIFICATION_PERMISSION_CODE = 2
    }

}
