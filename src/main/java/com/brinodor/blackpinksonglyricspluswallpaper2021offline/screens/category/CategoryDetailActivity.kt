/*
 * Shows the audios of the category passed in the launching intent under "extraCategory". Tapping
 * an item starts playback and opens the audio detail screen, and each item also has an options
 * menu. The playlists list mirrors the latest successful emission from the view model, and the
 * add-to-playlist dialog reads it. selectedAudio holds the item chosen from the options menu until
 * the user picks a playlist in that dialog. Creating a playlist from the dialog appends it locally
 * and reopens the dialog.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.screens.category

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.prinerex.adswrapper.AdsManagerWrapper
import com.lorsaren.audiomoduleserviceexoplayer.AudioUtils
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.model.AudioWithCategoryItem
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showAddToPlaylistDialog
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.shareAudio
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showAudioOptionsMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.TypeAction
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showPlaylistFormDialog
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.CategoryDetailBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioOptionsListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistDialogListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.SubmitListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import org.koin.android.ext.android.inject
import java.util.Date

class CategoryDetailActivity : AppCompatActivity() {

    private lateinit var binding: CategoryDetailBinding
    private lateinit var audioAdapter: AudioListAdapter
    internal val audioViewModel: AudioViewModel by inject()
    private val adsManager: AdsManagerWrapper by inject()
    /**
     * Set by onAddToPlaylist just before the dialog opens. While it is null, picking a playlist
     * adds nothing.
     */
    private var selectedAudio: AudiosItem? = null
    /**
     * Filled by the getAllPlaylist observer and appended on playlist creation. The dialog shows
     * whatever it holds at that moment, so it is empty before the first Success.
     */
    val playlists = arrayListOf<Playlist>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CategoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed overload. Older versions use the untyped call with a safe
        // cast, so an extra of another type yields null instead of throwing. With a null category
        // the title is null, the list stays empty and the progress bar stays visible.
        val categoryDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extraCategory", AudioWithCategoryItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("extraCategory") as? AudioWithCategoryItem
        }

        supportActionBar?.apply {
            title = categoryDetail?.categoryName
            setDisplayHomeAsUpEnabled(true)
        }
        audioAdapter = AudioListAdapter(this, this, audioViewModel, adsManager)
        audioAdapter.setIListAudioAdapter(object : AudioItemListener {
            override fun onItemClicked(audiosItem: AudiosItem, indexAudio: Int) {
                // Items without a url are dropped from the queue. songIndex is therefore the
                // position in the filtered list, not indexAudio. It becomes -1 if the tapped item
                // has no url, and then nothing plays or opens.
                val listAudio = audioAdapter.getListAudiosItem().filter { !it.url.isNullOrEmpty() }
                val songIndex = listAudio.indexOf(audiosItem)
                if (songIndex < 0) return
                // The second argument differs on every tap because it appends the current time in
                // milliseconds. The filtered list and the index within it are passed together, so
                // the index refers to that list.
                AudioUtils.playAudio(songIndex, "detailCategory" + Date().time, listAudio, audiosItem, this@CategoryDetailActivity)
                val intent = Intent(this@CategoryDetailActivity, AudioDetailActivity::class.java)
                intent.putExtra("extraAudio", audiosItem)
                startActivity(intent)
            }

            override fun onOptionClicked(audiosItem: AudiosItem, view: View) {
                showAudioMenu(audiosItem, view)
            }
        })
        // The progress bar is hidden only when the category carries a non-null audio list.
        categoryDetail?.audios?.let {
            audioAdapter.setListAudiosItem(it)
            binding.progressBar.visibility = View.GONE
        }

        binding.rvAudio.apply {
            layoutManager = LinearLayoutManager(this@CategoryDetailActivity)
            setHasFixedSize(true)
            adapter = audioAdapter
        }

        // The activity is the lifecycle owner, so updates stop when it is destroyed. Error and
        // Loading leave the current playlists untouched.
        audioViewModel.getAllPlaylist().observe(this) {
            when (it) {
                is Resource.Error -> {

                }

                is Resource.Loading -> {}
                is Resource.Success -> {
                    // Clearing first means a repeated emission replaces the contents instead of
                    // duplicating them.
                    playlists.clear()
                    playlists.addAll(it.data)
                }
            }
        }
    }

    private fun showAudioMenu(audiosItem: AudiosItem, view: View) {
        showAudioOptionsMenu(PopupMenu(this, view), audiosItem, object : AudioOptionsListener {

            override fun onAddToFavorite(audiosItem: AudiosItem) {
                audioViewModel.addAudioToFavorite(audiosItem)
            }

            override fun onAddToPlaylist(audiosItem: AudiosItem) {
                selectedAudio = audiosItem
                showPlaylistDialog()
            }

            override fun onShareAudio(audiosItem: AudiosItem) {
                shareAudio(this@CategoryDetailActivity, audiosItem)
            }
        })
    }

    /**
     * Also called again after a playlist is created, so the dialog reopens with the list that now
     * includes it.
     */
    internal fun showPlaylistDialog() {
        showAddToPlaylistDialog(this, playlists, object : PlaylistDialogListener {
            override fun onAddToPlaylist(playlist: Playlist) {
                // A playlist without an id, or a missing selectedAudio, is skipped without
                // feedback.
                playlist.playlistId?.let { playlistId ->
                    selectedAudio?.let { audio ->
                        audioViewModel.addAudioToPlaylist(playlistId, audio)
                    }
                }
            }

            override fun onCreatePlaylist() {
                showPlaylistFormDialog(this@CategoryDetailActivity, TypeAction.CREATE, null, object : SubmitListener {
                    override fun onSubmit(data: String) {
                        // The new playlist is sent to the view model and also appended locally, so
                        // the reopened dialog lists it at once. The next Success emission replaces
                        // the whole list.
                        val playlist = Playlist(null, data, null)
                        audioViewModel.createPlaylist(playlist)
                        playlists.add(playlist)
                        showPlaylistDialog()
                    }
                })
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button closes this screen, and the item is still passed to the superclass
            // afterwards.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
