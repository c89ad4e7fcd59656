/*
 * Shows a searchable RecyclerView list of audio items with native ad rows mixed in, and picks one
 * of two view holders for each row by whether the item has a title. setListAudiosItem(List) copies
 * the audios, inserts title-less placeholder items where ads should go, and points allAudios at
 * the result. The filter searches allAudios and swaps the visible list through the ArrayList
 * overload. Row clicks, option taps and downloads go out through the listener, AdsManagerWrapper
 * and AppManager. A finished download is recorded in the view model before the list is redrawn.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.prinerex.adswrapper.AdsManagerWrapper
import com.prinerex.core.SizeNative
import com.bumptech.glide.Glide
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.utils.isPathExistDownload
import com.google.android.material.audio.utils.toPathDownload
import com.google.android.material.audio.utils.validateDownload
import com.google.android.material.audio.viewmodel.AudioViewModel
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.AppManager
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.RemoteConfig
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.download.DownloadCallback
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ItemNativeAdBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.ItemAudioBinding
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioItemListener
import java.io.File
import java.util.Locale

/**
 * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
 * onBindViewHolder.
 */
private const val VIEW_TYPE_AUDIO = 1
private const val VIEW_TYPE_AD = 2

class AudioListAdapter(
    private val activity: Activity,
    private val context: Context,
    private val viewModel: AudioViewModel,
    private val adsManager: AdsManagerWrapper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Rows currently shown, ad placeholders included, while allAudios is the unfiltered source
     * that getFilter searches.
     */
    private var listAudiosItem = arrayListOf<AudiosItem>()
    private var allAudios = arrayListOf<AudiosItem>()
    private var audioListener: AudioItemListener? = null

    fun getListAudiosItem() = listAudiosItem

    /**
     * Replaces the shown list by reference without touching allAudios or notifying; publishResults
     * resolves to this overload because its argument is typed ArrayList.
     */
    fun setListAudiosItem(listAudiosItem: ArrayList<AudiosItem>) {
        this.listAudiosItem = listAudiosItem
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setListAudiosItem(audios: List<AudiosItem>) {
        // After an earlier call this list is the same object as allAudios, so clearing it also
        // empties allAudios until it is reassigned below.
        listAudiosItem.clear()
        listAudiosItem.addAll(audios)
        // Empty items mark native ad slots, one at every intervalNativeHome-th position
        if (AppManager.getCurrentConfigApp()?.isShowAds() == true && RemoteConfig.isShowNativeHome && RemoteConfig.intervalNativeHome > 0) {
            // The loop index runs from 0 to size/interval + size, and a placeholder is inserted
            // wherever index+1 is a multiple of the interval; e.g. 5 audios with interval 3 give a
            // bound of 6, inserts land at 2 and 5, and the list becomes a0, a1, ad, a2, a3, ad,
            // a4.
            val interval = audios.size / RemoteConfig.intervalNativeHome + audios.size
            for (i in 0..interval) {
                if (((i + 1) % RemoteConfig.intervalNativeHome) == 0) {
                    listAudiosItem.add(i, AudiosItem())
                }
            }
        }

        // allAudios aliases the shown list rather than copying it; a later non-empty filter gives
        // listAudiosItem a new list and leaves this one as the search source.
        allAudios = listAudiosItem
        notifyDataSetChanged()
    }

    fun setIListAudioAdapter(audioListener: AudioItemListener) {
        this.audioListener = audioListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_AUDIO) {
            val binding = ItemAudioBinding.inflate(LayoutInflater.from(context), parent, false)
            ViewHolder(binding)
        } else {
            val binding = ItemNativeAdBinding.inflate(LayoutInflater.from(context), parent, false)
            ViewHolderAds(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_AUDIO) {
            (holder as ViewHolder).bindData(listAudiosItem[position], position)
        } else {
            (holder as ViewHolderAds).bindAds()
        }
    }

    override fun getItemCount(): Int = listAudiosItem.size

    /**
     * Any item with a null or empty title is treated as an ad slot, which is how the placeholders
     * from setListAudiosItem are recognised.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listAudiosItem[position].title.orEmpty().isEmpty()) {
            VIEW_TYPE_AD
        } else {
            VIEW_TYPE_AUDIO
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString().lowercase(Locale.ROOT)
                val audioFiltered: ArrayList<AudiosItem> =
                    if (charString.isEmpty()) {
                        // An empty query returns allAudios itself, ad placeholders included; a
                        // non-empty query can never match an empty title, so filtered results hold
                        // no ad rows.
                        allAudios
                    } else {
                        val filteredList = arrayListOf<AudiosItem>()
                        allAudios.forEach {
                            // Matching is a case-insensitive substring test, with both sides
                            // lowercased in the root locale.
                            val title = it.title.orEmpty().lowercase(Locale.ROOT)
                            if (title.contains(charString)) {
                                filteredList.add(it)
                            }
                        }
                        filteredList
                    }
                val filterResult = FilterResults()
                filterResult.values = audioFiltered
                return filterResult
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // results.values is cast back to the ArrayList built in performFiltering.
                setListAudiosItem(results?.values as ArrayList<AudiosItem>)
                notifyDataSetChanged()
            }
        }
    }


    inner class ViewHolder(private val binding: ItemAudioBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("NotifyDataSetChanged")
        fun bindData(audiosItem: AudiosItem, index: Int) {
            binding.tvTitle.text = audiosItem.title
            binding.tvArtist.text = audiosItem.artist
            Glide.with(context)
                .load(audiosItem.image)
                .dontTransform()
                .into(binding.imageView)

            binding.root.setOnClickListener {
                audioListener?.onItemClicked(audiosItem, index)

                // The interstitial is requested after the listener has run, with no completion
                // callback.
                adsManager.showInterstitial(activity, null)
            }

            binding.btnOption.setOnClickListener {
                audioListener?.onOptionClicked(audiosItem, it)
            }

            // Null when the item has no url; the check below hides the button only for an explicit
            // non-http url, since it tests isPathUrl != false.
            val isPathUrl: Boolean? = audiosItem.url?.startsWith("http")
            val urlDownload = (audiosItem.audioId).validateDownload().toPathDownload(context)

            // The button shows only when downloads are enabled remotely, no file exists at the
            // path derived from audioId, and the url is not known to be non-http.
            if(!RemoteConfig.isCanDownload) binding.btnDownload.visibility = View.GONE
            else binding.btnDownload.visibility =
                if (!(urlDownload.isPathExistDownload()) && isPathUrl != false) View.VISIBLE else View.GONE

            binding.btnDownload.setOnClickListener {
                val url = audiosItem.url
                if (!url.isNullOrEmpty()) {
                    AppManager.downloadFile(url, audiosItem.title, activity, object : DownloadCallback {
                        override fun onDownloadSuccess(pathResultDownload: File?) {
                            // The url is switched to the local path before the copy, so
                            // File(audiosItem.url) targets that path and the stored entry points
                            // at it; notifyDataSetChanged then rebinds the rows, and this button
                            // hides because the path now exists.
                            audiosItem.url = (audiosItem.audioId).validateDownload().toPathDownload(context)
                            viewModel.addAudioToDownload(audiosItem)

                            pathResultDownload?.copyTo(File(audiosItem.url), overwrite = true)
                            pathResultDownload?.delete()
                            notifyDataSetChanged()
                        }

                        override fun onDownloadFailed(message: String) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.download_failed, message),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.download_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    inner class ViewHolderAds(private val binding: ItemNativeAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindAds() {
            // Unrecognised or missing remote values fall back to the medium native layout.
            val adsType = when (RemoteConfig.sizeNativeHome) {
                "Small" -> SizeNative.SMALL
                "SmallRectangle" -> SizeNative.SMALL_RECTANGLE
                else -> SizeNative.MEDIUM
            }

            adsManager.showNativeAds(activity, binding.rlNativeAd, adsType, null)
        }
    }
}
