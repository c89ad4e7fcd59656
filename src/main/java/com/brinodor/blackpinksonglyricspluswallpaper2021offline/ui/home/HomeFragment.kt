/*
 * Shows a list of AudiosItem in rvAudio through AudioListAdapter. A search box filters the list, a
 * tap starts playback of the songs that have a url, and a per-song menu adds to a playlist, marks
 * as favorite or shares. Songs are buffered in audios, so setListAudiosItem works before or after
 * the view is built: whichever of it and onViewCreated runs second calls showAudios, which hands
 * them to the adapter and hides the progress bar. Playlists come from AudioViewModel through an
 * observer and are cached for the add-to-playlist dialog, which can create one and reopen itself.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.prinerex.adswrapper.AdsManagerWrapper
import com.lorsaren.audiomoduleserviceexoplayer.AudioUtils
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.FragmentHomeBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioOptionsListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistDialogListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.SubmitListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.TypeAction
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.shareAudio
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showAddToPlaylistDialog
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showAudioOptionsMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showPlaylistFormDialog
import org.koin.android.ext.android.inject

/**
 * The catalogue's songs. MainActivity2 hands them over with setListAudiosItem, possibly before the
 * view exists: they are kept here and shown once it does.
 */
class HomeFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Created in onViewCreated. setListAudiosItem uses its isInitialized state to tell whether the
     * list can be shown now or must wait.
     */
    private lateinit var audioAdapter: AudioListAdapter
    /**
     * Resolved lazily by Koin on first access, which for both injected values is onViewCreated.
     */
    private val audioViewModel: AudioViewModel by inject()
    private val adsManagerWrapper: AdsManagerWrapper by inject()
    /**
     * Belongs to the fragment, so it survives view recreation. Each setListAudiosItem replaces its
     * content instead of adding to it.
     */
    private val audios = arrayListOf<AudiosItem>()
    /**
     * Latest successful playlist data plus any playlists created locally since; the
     * add-to-playlist dialog lists exactly this.
     */
    private val playlists = arrayListOf<Playlist>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the search field never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        // The cast throws unless the menu defines actionSearch with an android.widget.SearchView
        // action view; a SearchView from AppCompat would fail it.
        val searchView = menu.findItem(R.id.actionSearch)?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Typing alone never filters; a query is applied only when submitted.
            override fun onQueryTextSubmit(query: String): Boolean {
                audioAdapter.filter.filter(query)
                return true
            }

            // Clearing the query restores the full list
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) audioAdapter.filter.filter(newText)
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the fragment's own layoutInflater rather than the inflater argument. The false
        // leaves adding the root to the fragment manager.
        binding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt each time the view is created, so the new adapter starts empty and needs
        // showAudios to be filled again.
        audioAdapter = AudioListAdapter(requireActivity(), requireContext(), audioViewModel, adsManagerWrapper)
        audioAdapter.setIListAudioAdapter(object : AudioItemListener {
            override fun onItemClicked(audiosItem: AudiosItem, indexAudio: Int) {
                // Ad slots and songs without a url are left out of the queue
                val listAudio = audioAdapter.getListAudiosItem().filter { !it.url.isNullOrEmpty() }
                // The index is taken in the filtered list, so it can differ from indexAudio: with
                // one ad slot before it, the fourth entry of the adapter's list is index 2 here.
                // indexOf uses AudiosItem equality. If the tapped item has no url, it was filtered
                // out, so indexOf gives -1.
                AudioUtils.playAudio(listAudio.indexOf(audiosItem), "home", listAudio, audiosItem, requireActivity())
            }

            override fun onOptionClicked(audiosItem: AudiosItem, view: View) {
                // The popup is anchored on the view that was tapped.
                showAudioOptionsMenu(PopupMenu(requireContext(), view), audiosItem, object : AudioOptionsListener {
                    // Goes through the cached playlists, so the choices reflect the last observed
                    // data.
                    override fun onAddToPlaylist(audiosItem: AudiosItem) = showPlaylistDialog(audiosItem)

                    override fun onAddToFavorite(audiosItem: AudiosItem) = audioViewModel.addAudioToFavorite(audiosItem)

                    override fun onShareAudio(audiosItem: AudiosItem) = shareAudio(requireContext(), audiosItem)
                })
            }
        })
        // A vertical LinearLayoutManager; without a layout manager a RecyclerView shows nothing.
        with(binding.rvAudio) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = audioAdapter
        }
        // Songs that arrived before the view existed are shown now. Otherwise the progress bar
        // stays visible until setListAudiosItem is called.
        if (audios.isNotEmpty()) showAudios()

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed.
        // Loading and Error results leave the cached playlists as they were.
        audioViewModel.getAllPlaylist().observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                playlists.clear()
                playlists.addAll(it.data)
            }
        }
    }

    /**
     * Always stores the list, but it reaches the screen only once audioAdapter exists; until then
     * it waits for onViewCreated. An empty list stored early is skipped there, leaving the
     * progress bar up.
     */
    fun setListAudiosItem(listAudiosItem: List<AudiosItem>) {
        audios.clear()
        audios.addAll(listAudiosItem)
        if (this::audioAdapter.isInitialized) showAudios()
    }

    private fun showAudios() {
        // A List, not the ArrayList itself: the adapter copies it and inserts the ad slots.
        audioAdapter.setListAudiosItem(audios.toList())
        // Both paths reach here, so the bar is hidden exactly when a list is handed to the
        // adapter.
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Lists the cached playlists. Creating one from the dialog reopens it with the new entry
     * appended.
     */
    private fun showPlaylistDialog(audiosItem: AudiosItem) {
        showAddToPlaylistDialog(requireActivity(), playlists, object : PlaylistDialogListener {
            override fun onAddToPlaylist(playlist: Playlist) {
                // A playlist without an id is skipped without any feedback.
                playlist.playlistId?.let { audioViewModel.addAudioToPlaylist(it, audiosItem) }
            }

            override fun onCreatePlaylist() {
                // CREATE mode, with no existing playlist to edit.
                showPlaylistFormDialog(requireContext(), TypeAction.CREATE, null, object : SubmitListener {
                    override fun onSubmit(data: String) {
                        // The new playlist has a null id. Until the observer replaces the list
                        // with stored data, picking this local copy adds nothing.
                        val playlist = Playlist(null, data, null)
                        audioViewModel.createPlaylist(playlist)
                        // Appended locally so the reopened dialog shows it at once, before the
                        // observer delivers stored data.
                        playlists.add(playlist)
                        // Reopens the same dialog for the same song, now including the new
                        // playlist.
                        showPlaylistDialog(audiosItem)
                    }
                })
            }
        })
    }
}
