/*
 * Shows the user's favorite audio items in a searchable list where each can be played or removed.
 * onCreate turns on the options menu, and onCreateOptionsMenu wires the search box to the
 * adapter's filter. onViewCreated builds the adapter and its click listener, attaches it to the
 * RecyclerView, then observes the view model's favorites. Each Resource emission toggles the
 * progress bar against the list and, on success, replaces the adapter's items. Because the search
 * callbacks read audioAdapter, a query only works once onViewCreated has run.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.favorite.ui

import android.content.Intent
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
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showAudioMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.FragmentFavoriteAudioBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.FavoriteListener
import org.koin.android.ext.android.inject

class FavoriteAudioFragment : Fragment() {

    /**
     * Assigned in onCreateView, so setLoading and the observer must only run after the view
     * exists.
     */
    private lateinit var binding: FragmentFavoriteAudioBinding
    /**
     * Set in onViewCreated and read by both the search listener and the item click listener;
     * reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var audioAdapter: AudioListAdapter
    /**
     * Koin resolves these on first access, not at construction.
     */
    private val audioViewModel: AudioViewModel by inject()
    private val adsManagerWrapper: AdsManagerWrapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu is never called, so no search box
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)

        val search = menu.findItem(R.id.actionSearch)
        val searchView = search?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                audioAdapter!!.filter.filter(query)
                return true
            }

            // Non-empty typing does not filter as you type; the list changes only on submit or
            // when the text is cleared.
            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the query restores the full list
                if (newText.isEmpty()) {
                    audioAdapter!!.filter.filter(newText)
                }
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFavoriteAudioBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        audioAdapter = AudioListAdapter(
            requireActivity(),
            requireContext(),
            audioViewModel,
            adsManagerWrapper
        )

        audioAdapter.setIListAudioAdapter(object : AudioItemListener {

            // With 4 items where the second has no url, clicking the third gives index 1 in the
            // filtered list; an item without a url would give -1.
            override fun onItemClicked(audiosItem: AudiosItem, indexAudio: Int) {
                // Only items with a playable url are handed to the player
                val listAudio = audioAdapter.getListAudiosItem().filter { !it.url.isNullOrEmpty() }
                val index = listAudio.indexOf(audiosItem)

                AudioUtils.playAudio(index, "favorite", listAudio, audiosItem, requireActivity())
            }

            override fun onOptionClicked(audiosItem: AudiosItem, view: View) {
                val popupMenu = PopupMenu(requireContext(), view)

                // Only the favorite entry is deleted by audioId; the adapter's list is not edited
                // here.
                showAudioMenu(popupMenu, audiosItem, object : FavoriteListener {
                    override fun onRemoveFromFavorite(audioItem: AudiosItem) {
                        audioViewModel.deleteAudioFromFavorite(audioItem.audioId)
                    }
                })
            }

        })

        with(binding.rvAudio) {
            layoutManager = LinearLayoutManager(requireContext())
            // Tells RecyclerView its own size does not change with adapter content, so item
            // changes skip a full relayout.
            setHasFixedSize(true)
            adapter = audioAdapter
        }

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and a recreated
        // view gets a fresh observer.
        audioViewModel.listAudioFavorite().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Error -> {
                }
                is Resource.Loading -> {
                    // The Loading state carries its own flag, so a Loading(false) also shows the
                    // list.
                    setLoading(result.state)
                }
                is Resource.Success -> {
                    // Progress is hidden before the data is set so the list is visible when it
                    // fills.
                    setLoading(false)
                    audioAdapter.setListAudiosItem(result.data)
                }
            }
        }

    }

    /**
     * Exactly one of the progress bar and the list is visible at a time; the other is GONE and
     * takes no space.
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

    private fun openAudioDetail(audioItem: AudiosItem) {
        val intent = Intent(requireContext(), AudioDetailActivity::class.java)
        intent.putExtra("extraAudio", audioItem)
        startActivity(intent)
    }

}
