/*
 * Displays audio categories as RecyclerView rows with name, audio count and cover image, and
 * forwards row taps to an optional IListCategoryAdapter listener. setListCategory copies the given
 * items into the adapter's own list and redraws every row, so later changes to the caller's list
 * are not shown until the next call.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.audio.model.AudioWithCategoryItem
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ItemPlaylistBinding

class PlaylistCategoryAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The list object is fixed; only its contents are replaced.
     */
    private val categories = arrayListOf<AudioWithCategoryItem>()
    private var listener: IListCategoryAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setListCategory(audioWithCategoryItems: List<AudioWithCategoryItem>) {
        categories.clear()
        categories.addAll(audioWithCategoryItems)
        notifyDataSetChanged()
    }

    fun setIListCategoryAdapter(adapter: IListCategoryAdapter){
        listener = adapter
    }

    /**
     * There is only one row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPlaylistBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bindData(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class ViewHolder(private val binding: ItemPlaylistBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(data: AudioWithCategoryItem) {
            binding.tvPlaylist.text = data.categoryName
            // The count is the size of data.audios, passed as null when that list is null.
            binding.tvCountAudio.text = context.resources.getString(R.string.count_audio,data.audios?.size)
            // A null or empty image falls back to the bundled placeholder drawable, so a recycled
            // row never keeps an earlier cover.
            if (!data.image.isNullOrEmpty()) {
                Glide.with(context)
                    .load(data.image)
                    .dontTransform()
                    .into(binding.imgPlaylist)
            } else {
                Glide.with(context)
                    .load(R.drawable.img_playlist_placeholder)
                    .dontTransform()
                    .into(binding.imgPlaylist)
            }

            // Does nothing when no listener has been set.
            binding.root.setOnClickListener {
                listener?.onItemClicked(data)
            }

        }
    }
}
