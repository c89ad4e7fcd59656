/*
 * Shows the detail screen for whatever audio item the player view model currently reports as
 * playing, and keeps that screen in step with a background AudioService. Each item emitted by
 * currentPlaying rebuilds the lyrics pager, title, artist, artwork, a toolbar colour taken from
 * the artwork, and the favourite button. In onStart the service is started and bound. Once it
 * connects, its player is attached to the player view, and onDestroy unbinds only if serviceBound
 * says the bind succeeded. favoriteJob keeps a single favourite-state collector running, and it
 * always belongs to the latest item.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.prinerex.adswrapper.AdsManagerWrapper
import com.prinerex.core.SizeBanner
import com.lorsaren.audiomoduleserviceexoplayer.AudioPlayerViewModel
import com.lorsaren.audiomoduleserviceexoplayer.AudioService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.AppManager
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.RemoteConfig
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.LyricsAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ActivityAudioDetailBinding
import com.onesignal.R as OneSignalR
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AudioDetailActivity : AppCompatActivity() {
    lateinit var binding: ActivityAudioDetailBinding
    private lateinit var adapter: LyricsAdapter
    private lateinit var audioService: AudioService
    /**
     * Set from the result of bindService in onStart and set to true again once the connection
     * arrives. onDestroy reads it to decide whether to unbind.
     */
    private var serviceBound = false
    /**
     * Holds the collector for the item on screen; observeFavoriteState cancels and replaces it for
     * each new item.
     */
    private var favoriteJob: Job? = null
    private val playerViewModel by inject<AudioPlayerViewModel>()
    val audioViewModel by inject<AudioViewModel>()
    private val adsManagerWrapper by inject<AdsManagerWrapper>()

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The cast expects the service's binder to be AudioService.BinderAudioService; any
            // other binder type throws a ClassCastException here.
            val binder = service as AudioService.BinderAudioService
            // audioService is lateinit and assigned only here, so any read before the connection
            // arrives throws.
            audioService = binder.getService
            // Attach the service's player to the player view
            binding.playerView.player = audioService.getPlayer()
            serviceBound = true

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The binding stays after an unexpected disconnect, so serviceBound does too.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.title_audio_detail)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.elevation = 0f
        }

        adapter = LyricsAdapter(this)
        binding.viewPager.adapter = adapter

        // The observer is tied to this activity's lifecycle, and every emission redraws the whole
        // screen for that item.
        playerViewModel.currentPlaying.observe(this) { audiosItem ->
            setUiAudio(audiosItem = audiosItem)

        }
        binding.playerView.showController()
        // The banner is requested only when the remote flag allows it, using the small size in the
        // bottomBanner container.
        if (RemoteConfig.isShowBannerDetail()) adsManagerWrapper.showBanner(
            this@AudioDetailActivity, binding.bottomBanner, SizeBanner.SMALL, null
        )

    }

    private fun setUiAudio(audiosItem: AudiosItem) {
        adapter.setData(audiosItem.image, audiosItem.lyric)
        // The configure callback is empty, so each tab stays blank and the tab row shows one
        // indicator per page the adapter holds.
        TabLayoutMediator(binding.tabDots, binding.viewPager) { _, _ ->

        }.attach()
        binding.tvTitle.text = audiosItem.title
        binding.tvArtist.text = audiosItem.artist

        // dontTransform displays the artwork without Glide applying its own scaling
        // transformation.
        Glide.with(this).load(audiosItem.image).dontTransform().into(binding.image)

        // The same image is loaded again as a Bitmap only so Palette can sample it; this target
        // gives no size, so Glide loads it at its original size.
        Glide.with(this).asBitmap().load(audiosItem.image).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // generate works asynchronously and delivers its result to this callback later.
                Palette.from(resource).generate { palette ->
                    // Now we can access the dominant color
                    val dominantColor =
                        palette?.getDominantColor(ContextCompat.getColor(this@AudioDetailActivity, R.color.colorPrimary))
                    setColorToolbar(dominantColor)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // This is called when the Drawable is soon to be cleared
            }
        })
        observeFavoriteState(audiosItem)
    }

    private fun observeFavoriteState(audiosItem: AudiosItem) {
        // Cancelling first stops the previous item's flow from overwriting the button after the
        // item changes.
        favoriteJob?.cancel()
        favoriteJob = lifecycleScope.launch {
            audioViewModel.isAudioFavorite(audiosItem.audioId).collect { isFavorite ->
                binding.btnFavorite.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this@AudioDetailActivity, if (isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_border
                    )
                )
                // The listener is replaced on each emission, so it always acts on the latest
                // state: with isFavorite false a click adds the item, with true it deletes it. The
                // flow then emits the new state and the icon updates.
                binding.btnFavorite.setOnClickListener {
                    if (!isFavorite) audioViewModel.addAudioToFavorite(audiosItem)
                    else audioViewModel.deleteAudioFromFavorite(audiosItem.audioId)
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        val intent = Intent(this, AudioService::class.java)
        // Starting the service before binding keeps it running as a started service even after
        // this activity unbinds.
        startService(intent)
        // bindService returns false when no binding could be made; in that case onDestroy skips
        // unbinding.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbind only after bindService succeeded, because unbinding a connection that was never
        // bound throws.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes the screen, but the item is still passed to super and super's
        // result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null colour leaves the action bar, status bar and tints unchanged.
     */
    private fun setColorToolbar(colorPallet: Int?) {
        val actionBar = supportActionBar
        actionBar?.let { bar ->
            colorPallet?.let {
                bar.setBackgroundDrawable(ColorDrawable(it))
                // The status bar gets a variant of the same colour computed by
                // AppManager.manipulateColor with factor 0.8f.
                window?.statusBarColor = AppManager.manipulateColor(it, 0.8f)
                // Dark backgrounds get text_on_dark and light ones text_on_light, so the title and
                // arrow stay readable.
                if (AppManager.isColorDark(it)) tintActionBarColor(R.color.text_on_dark)
                else tintActionBarColor(R.color.text_on_light)
            }

        }
    }

    private fun tintActionBarColor(
        @ColorRes textColorResId: Int
    ) {
        // Mendapatkan warna teks dari sumber daya
        val textColor = ContextCompat.getColor(this, textColorResId)
        // Mendapatkan referensi ke ActionBar
        val actionBar = supportActionBar
        // Mengatur warna teks judul
        val title = SpannableString(actionBar?.title)
        // The span runs from 0 to the full length, so every character of the title takes the new
        // colour.
        title.setSpan(ForegroundColorSpan(textColor), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        actionBar?.title = title
        // Mengatur warna teks subtitle jika ada
        actionBar?.subtitle?.let {
            val subtitle = SpannableString(it)
            // The subtitle is recoloured only when one is set.
            subtitle.setSpan(ForegroundColorSpan(textColor), 0, subtitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            actionBar.subtitle = subtitle
        }
        // Menampilkan tombol kembali (back button) di ActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Mendapatkan drawable untuk tombol kembali (back button)
        val upArrow = ContextCompat.getDrawable(this, OneSignalR.drawable.abc_ic_ab_back_material)
        // Mengatur warna pewarnaan pada drawable tombol kembali
        upArrow?.setColorFilter(PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP))
        // Mengatur tombol kembali di ActionBar dengan drawable yang telah diwarnai
        supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

}
