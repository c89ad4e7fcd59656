/*
 * Shows the downloaded audio list in a RecyclerView and refreshes it from the view model's
 * download LiveData, with a toolbar search that filters the adapter. The view model and ads
 * wrapper are resolved lazily from Koin's root scope and passed to the adapter. The adapter
 * reports taps back through an AudioItemListener. Tapping an item plays it within the entries that
 * have a non-empty url, and the option menu can delete the stored file and its record. The search
 * and click callbacks read the lateinit adapter, so they work only after onViewCreated has
 * assigned it.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.downloaded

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
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showDownloadOptionMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.AudioListAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.audio.detail.AudioDetailActivity
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.FragmentDownloadedBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.DownloadItemListener
import org.koin.android.ext.android.getKoin
import java.io.File

class DownloadedAudioFragment : Fragment() {
    /**
     * Set in onCreateView; setLoading and the list setup read it, so neither may run before the
     * view exists.
     */
    private lateinit var binding: FragmentDownloadedBinding
    /**
     * Assigned in onViewCreated; the search listener and the item-click handler both read it, and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AudioListAdapter

    /**
     * Resolved on first access, which happens when onViewCreated builds the adapter.
     */
    private val audioViewModel by lazy {
        getKoin().scopeRegistry.rootScope.get<AudioViewModel>()
    }
    private val adsManager by lazy {
        getKoin().scopeRegistry.rootScope.get<AdsManagerWrapper>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the search
        // action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val menuItem = menu.findItem(R.id.actionSearch)
        val searchView = menuItem?.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Runs the adapter's Filter with the full query text; Filter does its work
                // asynchronously and publishes the result to the adapter.
                adapter.filter.filter(query)
                return true
            }

            // Typing alone leaves the current filter in place; the list changes only on submit, or
            // when the text becomes empty.
            override fun onQueryTextChange(newText: String): Boolean {
                // Reset the filter once the query has been cleared
                if (newText.isEmpty()) adapter.filter.filter(newText)
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDownloadedBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener set next is how item and option taps come back to this fragment.
        val listAudioAdapter = AudioListAdapter(requireActivity(), requireContext(), audioViewModel, adsManager)
        listAudioAdapter.setIListAudioAdapter(object : AudioItemListener {
            override fun onItemClicked(audiosItem: AudiosItem, indexAudio: Int) {
                // Only items with a stored file can be played
                val listFilter = adapter.getListAudiosItem().filter {
                    !it.url.isNullOrEmpty()
                }

                // The position is taken in the filtered list so it matches the list given to
                // playAudio. For example, with shown items [A with empty url, B, C], tapping C
                // gives positionItem 1. indexOf depends on AudiosItem equality and returns -1 for
                // an item without a url.
                val positionItem = listFilter.indexOf(audiosItem)
                AudioUtils.playAudio(positionItem, "jszlmlhrg", listFilter, audiosItem, requireActivity())
            }

            override fun onOptionClicked(audiosItem: AudiosItem, view: View) {
                showDownloadOptionMenu(
                    PopupMenu(requireContext(), view),
                    audiosItem,
                    object : DownloadItemListener {
                        override fun onRemoveFromDownload(audioItem: AudiosItem) {
                            // The url is used as a local file path; when it is null, neither the
                            // file nor the record is touched.
                            audioItem.url?.let {
                                File(it).delete()
                                // The record is removed by audioId after the file deletion,
                                // whatever File.delete returned.
                                audioViewModel.deleteAudioFromDownload(audioItem.audioId)
                            }
                        }
                    }
                )
            }
        })

        // Stored in the field before the RecyclerView setup, so both callbacks find it
        // initialized.
        adapter = listAudioAdapter
        binding.rvAudio.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            // Inside apply, adapter resolves to the RecyclerView's own property, not the fragment
            // field.
            adapter = listAudioAdapter
        }

        // Bound to viewLifecycleOwner, so emissions stop when the view is destroyed. Success hides
        // the spinner and replaces the adapter's list, Loading forwards its state flag, and Error
        // leaves the screen unchanged.
        audioViewModel.listAudioDownload().observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Success -> {
                    setLoading(false)
                    adapter.setListAudiosItem(response.data)
                }
                is Resource.Loading -> setLoading(response.state)
                is Resource.Error -> Unit
            }
        }
    }

    /**
     * Keeps the progress bar and the list mutually exclusive: exactly one is visible.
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

    private fun openPlayer(audiosItem: AudiosItem) {
        val intent = Intent(requireContext(), AudioDetailActivity::class.java)
        intent.putExtra("extraAudio", audiosItem)
        startActivity(intent)
    }
}
