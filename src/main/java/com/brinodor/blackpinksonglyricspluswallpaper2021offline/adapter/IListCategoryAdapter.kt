/*
 * Callback for a tap on a category row, receiving the tapped category item.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter

import com.google.android.material.audio.model.AudioWithCategoryItem

interface IListCategoryAdapter {
    fun onItemClicked(audioWithCategoryItem: AudioWithCategoryItem)
}
