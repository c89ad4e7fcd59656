/*
 * Playlist picker callbacks: create a new playlist or add to a chosen one.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

import com.google.android.material.audio.model.Playlist

interface PlaylistDialogListener {
    fun onCreatePlaylist()
    fun onAddToPlaylist(playlist: Playlist)
}
