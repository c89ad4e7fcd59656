/*
 * Builds and shows the app's AlertDialogs: a notice that the app has moved, a picker that adds a
 * song to a playlist, a form that names a new or renamed playlist, and a delete confirmation. Each
 * function creates a fresh dialog, shows it at once and keeps no state between calls. Choices come
 * back only through the listener passed in, so callers act in those callbacks, since nothing is
 * returned.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.DeleteConfirmListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.PlaylistDialogListener
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener.SubmitListener
import com.google.android.material.audio.model.Playlist

/**
 * Chooses the form's title and whether the name field starts out holding the playlist's current
 * name.
 */
enum class TypeAction { CREATE, UPDATE }

/**
 * Tells the user the app has moved to url; the button opens it. The dialog stays up after the
 * button, so a non-cancelable one keeps the app closed off.
 */
fun showRedirectDialog(context: Context, activity: Activity, url: String, cancelable: Boolean?) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_redirect, null)
    // The message resource takes url as its format argument, so the text shows the same address
    // the button opens.
    view.findViewById<TextView>(R.id.tvMessageUpdate).text = context.getString(R.string.redirect_message, url)
    view.findViewById<Button>(R.id.btnUpdate).setOnClickListener {
        // The click does not dismiss the dialog, and the ACTION_VIEW intent goes to whichever app
        // handles the url.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
    AlertDialog.Builder(activity)
        .setView(view)
        .setCancelable(cancelable ?: true)
        .show()
}

/**
 * A tap on a name hands that playlist to onAddToPlaylist, and the positive button asks for a new
 * playlist instead. AlertDialog closes on either choice. With an empty list, only the two buttons
 * show.
 */
fun showAddToPlaylistDialog(activity: Activity, playlists: List<Playlist>, listener: PlaylistDialogListener) {
    // A copy, so the tapped index still names the playlist shown if the caller's list changes.
    val shown = playlists.toList()
    AlertDialog.Builder(activity)
        .setTitle(R.string.add_to_playlist)
        .setItems(shown.map { it.name }.toTypedArray()) { _, which -> listener.onAddToPlaylist(shown[which]) }
        .setPositiveButton(R.string.new_playlist) { _, _ -> listener.onCreatePlaylist() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/**
 * Asks for a playlist name (the current one for UPDATE). An empty name is refused with an error
 * on the field and the dialog stays open; otherwise the trimmed name is submitted.
 */
fun showPlaylistFormDialog(context: Context, typeAction: TypeAction, playlist: Playlist?, listener: SubmitListener) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_playlist_form, null)
    val edtPlaylistName = view.findViewById<EditText>(R.id.edtPlaylistName)
    // CREATE leaves the field empty even when a playlist is passed, and UPDATE with a null
    // playlist leaves it empty too.
    if (typeAction == TypeAction.UPDATE) edtPlaylistName.setText(playlist?.name)
    val dialog = AlertDialog.Builder(context)
        .setTitle(if (typeAction == TypeAction.CREATE) R.string.create_playlist else R.string.rename_playlist)
        .setView(view)
        .setPositiveButton(R.string.save_playlist, null)
        .setNegativeButton(android.R.string.cancel, null)
        .show()
    // Set after show(), so a refused name does not close the dialog.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        // Trimming makes a name of only spaces count as empty, and '  Road trip ' is submitted as
        // 'Road trip'.
        val name = edtPlaylistName.text.toString().trim()
        if (name.isEmpty()) {
            edtPlaylistName.error = context.getString(R.string.playlist_name_empty)
        } else {
            dialog.dismiss()
            listener.onSubmit(name)
        }
    }
}

/**
 * Only the yes button reaches the listener; no just closes the dialog.
 */
fun showDeleteConfirmDialog(context: Context, listener: DeleteConfirmListener) {
    AlertDialog.Builder(context)
        .setMessage(R.string.delete_playlist_confirm)
        .setPositiveButton(R.string.delete_yes) { _, _ -> listener.onDeleteConfirmation() }
        .setNegativeButton(R.string.delete_no, null)
        .show()
}
