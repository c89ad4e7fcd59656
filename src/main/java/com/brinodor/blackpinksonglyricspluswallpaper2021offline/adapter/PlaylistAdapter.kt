/*
 * Fills a RecyclerView with one row per playlist, showing its name, a formatted song count, a
 * fixed placeholder image and an options button. setListPlaylist replaces the whole backing list
 * and redraws every row. Row and option-button clicks go to whichever listener was last set
 * through setIListPlaylistAdapter. Until one is set, clicks do nothing.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.audio.model.PlaylistWithAudios
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ItemPlaylistBinding

/**
 * One row per playlist with its song count and an options button.
 */
class PlaylistAdapter(private val context: Context) : RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy of the entries, so later changes to the caller's list show
     * only after setListPlaylist is called again.
     */
    private val playlists = arrayListOf<PlaylistWithAudios>()
    private var listener: IListPlaylistAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setListPlaylist(playlistsWithAudios: List<PlaylistWithAudios>) {
        playlists.clear()
        playlists.addAll(playlistsWithAudios)
        // The list is swapped wholesale with no diff, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setIListPlaylistAdapter(listener: IListPlaylistAdapter) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPlaylistBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindData(playlists[position])

    override fun getItemCount(): Int = playlists.size

    inner class ViewHolder(private val binding: ItemPlaylistBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(data: PlaylistWithAudios) {
            binding.tvPlaylist.text = data.playlist.name
            // The count comes from the size of the audio list, so a playlist holding 3 audios
            // passes 3 into the count_audio format string.
            binding.tvCountAudio.text = context.getString(R.string.count_audio, data.audios.size)
            binding.imgPlaylist.setImageResource(R.drawable.img_playlist_placeholder)
            binding.btnOption.visibility = View.VISIBLE
            // The listener is read when the click happens, not when the row is bound, so setting
            // it after binding still takes effect.
            binding.btnOption.setOnClickListener { listener?.onOptionClicked(data.playlist, it) }
            binding.root.setOnClickListener { listener?.onItemClicked(data) }
        }
    }
}
