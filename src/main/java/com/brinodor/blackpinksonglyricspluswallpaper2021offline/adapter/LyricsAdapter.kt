/*
 * Shows one item's detail as a fixed two-row list: row 0 is an image loaded with Glide from a URL,
 * and row 1 is lyric text rendered from HTML. setData stores both values and refreshes the list.
 * The holders read those adapter fields when they bind, so the next rebind shows the latest
 * values. Because the count is always two, both rows exist even before setData is called.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.AppManager
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R

class LyricsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var imageUrl: String? = null
    private var lyricText: String? = null

    companion object {
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_LYRIC = 1
    }

    /**
     * Replaces both values together and rebinds every row, since there are only two fixed rows.
     */
    fun setData(imageUrl: String?, lyricText: String?) {
        this.imageUrl = imageUrl
        this.lyricText = lyricText
        notifyDataSetChanged()
    }

    /**
     * Position maps straight to view type, with 0 for the image and 1 for the lyric. Any other
     * position throws, which is never reached because getItemCount returns 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_IMAGE
            1 -> VIEW_TYPE_LYRIC
            else -> throw IllegalArgumentException("Invalid position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                val view = inflater.inflate(R.layout.gqbximyygfxiuby, parent, false)
                ImageHolder(view)
            }
            VIEW_TYPE_LYRIC -> {
                val view = inflater.inflate(R.layout.tccgxlcadccw, parent, false)
                LyricHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type comes from the position, not the holder, so these casts rely on
        // onCreateViewHolder having built the matching holder type.
        when (getItemViewType(position)) {
            VIEW_TYPE_IMAGE -> {
                val imageHolder = holder as ImageHolder
                imageHolder.bind()
            }
            VIEW_TYPE_LYRIC -> {
                val textHolder = holder as LyricHolder
                textHolder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * As an inner class it can read the adapter's context and imageUrl. Until setData runs, that
     * URL is null.
     */
    inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            val imageView = itemView.findViewById<ImageView>(R.id.imageViewDetailAudio)

            Glide
                .with(context)
                .load(imageUrl)
                .dontTransform()
                .into(imageView)
        }
    }

    inner class LyricHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            val textView = itemView.findViewById<TextView>(R.id.tvLyricAudio)
            // A null lyric falls back to a string resource. This local shadows the adapter field.
            val lyricText = lyricText ?: context.getString(R.string.wdprkblwb)

            textView.text = AppManager.fromHtml(lyricText)
        }
    }
}
