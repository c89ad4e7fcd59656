/*
 * Shows the songs of one playlist in a list and starts playback when a song is tapped. onCreate
 * wires an AudioListAdapter with click and option callbacks and attaches it to the RecyclerView.
 * It then collects the view model's flow for the playlist chosen through the shared companion id,
 * switching between a spinner and the list as Loading, Success and Error results arrive. A tap
 * filters the adapter's current list to entries with a URL, hands that list and the tapped item's
 * position in it to AudioUtils.playAudio, and then opens the detail screen. The option menu offers
 * removal of the song from the same playlist id.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.playlist

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prinerex.adswrapper.AdsManagerWrapper
import com.lorsaren.audiomoduleserviceexoplayer.AudioUtils
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showAudioMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ActivityPlaylistAudioBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Date

class PlaylistAudioActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlaylistAudioBinding
    private val audioViewModel: AudioViewModel by inject()
    private val adsManagerWrapper: AdsManagerWrapper by inject()
    lateinit var audioListAdapter: AudioListAdapter


    /**
     * Shared by all instances and read in onCreate, so the value it holds when the activity is
     * created (0 by default) decides which playlist is loaded and which one removals target.
     */
    companion object {
        var idPlaylistSelected: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlaylistAudioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            title = getString(R.string.playlist_title)
            setDisplayHomeAsUpEnabled(true)
        }

        audioListAdapter =
            AudioListAdapter(this, this, audioViewModel, adsManagerWrapper).apply {
                setIListAudioAdapter(object : AudioItemListener {
                    override fun onItemClicked(audiosItem: AudiosItem, indexAudio: Int) {
                        // Only items with a playable URL are queued for playback
                        val listAudiosOnly = this@apply.getListAudiosItem().filter {
                            !it.url.isNullOrEmpty()
                        }
                        // The position is recomputed within the filtered list because the
                        // adapter's index also counts entries without URLs; with items A, B (no
                        // URL) and C, tapping C at index 2 gives 1 here. indexOf finds the item
                        // through AudiosItem equality.
                        val indexAudioOnly = listAudiosOnly.indexOf(audiosItem)
                        // A tapped item without a URL is absent from the filtered list and yields
                        // -1, so nothing plays and the detail screen does not open.
                        if (indexAudioOnly < 0) return
                        // The second argument joins "playlist" with the current epoch
                        // milliseconds, so each tap passes a different string.
                        AudioUtils.playAudio(
                            indexAudioOnly,
                            "playlist${Date().time}",
                            listAudiosOnly,
                            audiosItem,
                            this@PlaylistAudioActivity
                        )
                        openAudioDetail(audiosItem)
                    }

                    override fun onOptionClicked(audiosItem: AudiosItem, view: View) {
                        val popupMenu = PopupMenu(this@PlaylistAudioActivity, view)
                        popupMenu.showAudioMenu(audiosItem, object : PlaylistItemListener {
                            override fun onRemoveFromPlaylist(audioItem: AudiosItem) {
                                audioViewModel.deleteAudioFromPlaylist(
                                    idPlaylistSelected,
                                    audiosItem.audioId
                                )
                            }
                        })
                    }
                })
            }
        binding.rvAudio.apply {
            layoutManager = LinearLayoutManager(this@PlaylistAudioActivity)
            setHasFixedSize(true)
            adapter = audioListAdapter
        }

        // Collection is tied to lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            audioViewModel.getAudiosByPlaylistId(idPlaylistSelected).collect { result ->
                when (result) {
                    is Resource.Loading -> setLoading(true)
                    is Resource.Success -> {
                        setLoading(false)
                        // Each Success replaces the adapter's whole list with that result's
                        // audios.
                        audioListAdapter.setListAudiosItem(result.data.audios)
                    }
                    is Resource.Error -> setLoading(false)
                    else -> {}
                }
            }
        }
    }

    /**
     * The progress bar and the list are never visible together; on Error the spinner is hidden and
     * the list shows whatever the adapter already holds.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressBar.visibility = View.VISIBLE
            binding.rvAudio.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.rvAudio.visibility = View.VISIBLE
        }
    }

    private fun openAudioDetail(audiosItem: AudiosItem) {
        val intent = Intent(this, AudioDetailActivity::class.java)
        intent.putExtra("extraAudio", audiosItem)
        startActivity(intent)
    }

    /**
     * Up navigation closes the activity, but the call still falls through to the superclass, whose
     * return value is passed back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
