/*
 * Fills a PopupMenu from a menu resource, wires its item clicks to a listener call for one song or
 * playlist, and shows it. The single-action menus share one helper, and the multi-action menus map
 * each item id to a listener method. Every click handler returns true only for ids it acts on, so
 * any other item is reported to the popup as unhandled.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils

import androidx.appcompat.widget.PopupMenu
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.AudioOptionsListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.DownloadItemListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.FavoriteListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistEditListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistItemListener
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist

/**
 * Offers one action, removing item from the downloads list.
 */
fun showDownloadOptionMenu(popup: PopupMenu, item: AudiosItem, listener: DownloadItemListener) =
    popup.showSingleAction(R.menu.menu_download_option, R.id.actionRemoveFromDownload) { listener.onRemoveFromDownload(item) }

fun showAudioMenu(popup: PopupMenu, item: AudiosItem, listener: FavoriteListener) =
    popup.showSingleAction(R.menu.menu_favorite_option, R.id.actionRemoveFromFavorite) { listener.onRemoveFromFavorite(item) }

/**
 * An extension on PopupMenu, unlike the favourites overload of the same name. Kotlin tells them
 * apart by receiver and listener type.
 */
fun PopupMenu.showAudioMenu(item: AudiosItem, listener: PlaylistItemListener) =
    showSingleAction(R.menu.menu_playlist_audio_option, R.id.actionRemoveFromPlaylist) { listener.onRemoveFromPlaylist(item) }

/**
 * Shows the popup with its one action, which runs when picked.
 */
private fun PopupMenu.showSingleAction(menuRes: Int, actionId: Int, action: () -> Unit) {
    // Inflates into the popup's existing menu, so these items are added to any it already holds.
    menuInflater.inflate(menuRes, menu)
    setOnMenuItemClickListener { menuItem ->
        if (menuItem.itemId == actionId) action()
        // The click counts as consumed only when it is the action. For example, any other id
        // returns false without calling action.
        menuItem.itemId == actionId
    }
    show()
}

/**
 * Sends favourite, playlist and share to their own listener methods, each with the same item.
 */
fun showAudioOptionsMenu(popup: PopupMenu, item: AudiosItem, listener: AudioOptionsListener) {
    popup.menuInflater.inflate(R.menu.menu_audio_options, popup.menu)
    popup.setOnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
            R.id.actionAddToFavorite -> listener.onAddToFavorite(item)
            R.id.actionAddToPlaylist -> listener.onAddToPlaylist(item)
            R.id.actionShareAudio -> listener.onShareAudio(item)
            else -> return@setOnMenuItemClickListener false
        }
        // Reached only after a matched branch, because the else branch has already returned false.
        true
    }
    popup.show()
}

/**
 * Rename goes to onEditPlaylist and delete to onDeletePlaylist. This menu asks for no confirmation
 * itself.
 */
fun showPlaylistEditMenu(popup: PopupMenu, playlist: Playlist, listener: PlaylistEditListener) {
    popup.menuInflater.inflate(R.menu.menu_playlist_edit, popup.menu)
    popup.setOnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
            R.id.actionRenamePlaylist -> listener.onEditPlaylist(playlist)
            R.id.actionDeletePlaylist -> listener.onDeletePlaylist(playlist)
            else -> return@setOnMenuItemClickListener false
        }
        true
    }
    popup.show()
}
