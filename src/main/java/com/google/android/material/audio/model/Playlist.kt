package com.google.android.material.audio.model

/**
 * A playlist of the user's. A new one has no id until it is stored.
 */
data class Playlist(
    val playlistId: Int?,
    val name: String,
    val createdAt: Long?
)
