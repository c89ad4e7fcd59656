/*
 * Lists playlists with their songs from AudioViewModel in rvPlaylist and turns user actions into
 * ViewModel calls. The button creates a playlist, a row's menu renames one or, after confirmation,
 * deletes it, and a tap opens PlaylistAudioActivity. The fragment never edits its list locally:
 * changes appear only when getAllPlaylistWithAudios emits again, and the same observer drives the
 * progress bar.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.ui.playlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.model.Playlist
import com.google.android.material.audio.model.PlaylistWithAudios
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.IListPlaylistAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.PlaylistAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.FragmentPlaylistBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.DeleteConfirmListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistEditListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.SubmitListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.TypeAction
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showDeleteConfirmDialog
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showPlaylistEditMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.showPlaylistFormDialog
import org.koin.android.ext.android.inject

/**
 * The user's playlists: create, rename, delete, and open one in PlaylistAudioActivity.
 */
class PlaylistFragment : Fragment() {

    /**
     * Set in onCreateView and used from onViewCreated onward.
     */
    private lateinit var binding: FragmentPlaylistBinding
    /**
     * Created in onViewCreated, one per view, and filled only by the observer.
     */
    private lateinit var playlistAdapter: PlaylistAdapter
    /**
     * Koin resolves it lazily on first use.
     */
    private val audioViewModel: AudioViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlaylistBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playlistAdapter = PlaylistAdapter(requireContext())
        playlistAdapter.setIListPlaylistAdapter(object : IListPlaylistAdapter {
            override fun onItemClicked(playlistWithAudios: PlaylistWithAudios) {
                // PlaylistAudioActivity reads the playlist to show from this shared value.
                PlaylistAudioActivity.idPlaylistSelected = playlistWithAudios.playlist.playlistId ?: return
                startActivity(Intent(requireContext(), PlaylistAudioActivity::class.java))
            }

            override fun onOptionClicked(playlist: Playlist, view: View) {
                // The popup is anchored on the row's option view.
                showPlaylistEditMenu(PopupMenu(requireContext(), view), playlist, object : PlaylistEditListener {
                    override fun onDeletePlaylist(playlist: Playlist) {
                        showDeleteConfirmDialog(requireContext(), object : DeleteConfirmListener {
                            // Only the confirmation callback calls deletePlaylist.
                            override fun onDeleteConfirmation() = audioViewModel.deletePlaylist(playlist)
                        })
                    }

                    override fun onEditPlaylist(playlist: Playlist) {
                        showPlaylistFormDialog(requireContext(), TypeAction.UPDATE, playlist, object : SubmitListener {
                            // copy keeps playlistId and every other property and changes only the
                            // name to the submitted text.
                            override fun onSubmit(data: String) = audioViewModel.updatePlaylist(playlist.copy(name = data))
                        })
                    }
                })
            }
        })
        binding.rvPlaylist.adapter = playlistAdapter

        binding.fabCreatePlaylist.setOnClickListener {
            showPlaylistFormDialog(requireContext(), TypeAction.CREATE, null, object : SubmitListener {
                // The new playlist gets a null id here. It shows up in the list only once the
                // observer emits stored data.
                override fun onSubmit(data: String) = audioViewModel.createPlaylist(Playlist(null, data, null))
            })
        }

        // Loading shows or hides the bar by its state. Success hides the bar and replaces the
        // adapter's whole list. Error changes nothing, so the bar keeps whatever state Loading
        // last set.
        audioViewModel.getAllPlaylistWithAudios().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Loading -> binding.progressBar.visibility = if (result.state) View.VISIBLE else View.GONE
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    playlistAdapter.setListPlaylist(result.data)
                }
                is Resource.Error -> Unit
            }
        }
    }
}
