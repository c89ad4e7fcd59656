/*
 * Asks to drop one audio item from the favorites.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

import com.google.android.material.audio.model.AudiosItem

interface FavoriteListener {
    fun onRemoveFromFavorite(audioItem: AudiosItem)
}
