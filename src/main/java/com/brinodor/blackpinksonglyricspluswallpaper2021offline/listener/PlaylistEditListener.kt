/*
 * Callbacks for deleting or editing the given playlist.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

import com.google.android.material.audio.model.Playlist

interface PlaylistEditListener {
    fun onDeletePlaylist(playlist: Playlist)
    fun onEditPlaylist(playlist: Playlist)
}
