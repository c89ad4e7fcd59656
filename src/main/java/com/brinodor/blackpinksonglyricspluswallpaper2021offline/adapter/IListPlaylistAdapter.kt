/*
 * Callbacks from a playlist list: one for a tap on a playlist row, one for a tap on its option
 * view.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter

import android.view.View
import com.google.android.material.audio.model.Playlist
import com.google.android.material.audio.model.PlaylistWithAudios

interface IListPlaylistAdapter {
    fun onItemClicked(playlistWithAudios: PlaylistWithAudios)
    fun onOptionClicked(playlist: Playlist, view: View)
}
