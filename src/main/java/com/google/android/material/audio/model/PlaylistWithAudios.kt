/*
 * Pairs a stored playlist with its songs as AudioViewModel reads them together.
 */
package com.google.android.material.audio.model

data class PlaylistWithAudios(
    val playlist: Playlist,
    val audios: List<AudiosItem>
)
