/*
 * Sits between the screens and both AudioDatabase and the bundled catalogue. Lists come out as
 * LiveData that each getter fills on the spot and every write refreshes. Single-item views come
 * out as Flows mapped from a write counter, so they query again on each change. All database work
 * runs on the calling thread, and the getters set LiveData values directly, so they must be called
 * on the main thread.
 */
package com.google.android.material.audio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.audio.data.AudioDatabase
import com.google.android.material.audio.data.Resource
import com.google.android.material.audio.data.readCatalogue
import com.google.android.material.audio.model.AudioModel
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist
import com.google.android.material.audio.model.PlaylistWithAudios
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The catalogue and the user's favourites, downloads and playlists. After each write, every list re-emits once the
 * caller's current work on the main thread is done.
 */
class AudioViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One helper serves the whole ViewModel lifetime, and SQLiteOpenHelper opens its connections
     * on first use.
     */
    private val database = AudioDatabase(application)
    private val favorites = MutableLiveData<Resource<List<AudiosItem>>>()
    private val downloads = MutableLiveData<Resource<List<AudiosItem>>>()
    private val playlists = MutableLiveData<Resource<List<Playlist>>>()
    private val playlistsWithAudios = MutableLiveData<Resource<List<PlaylistWithAudios>>>()

    /** Counts the writes; the Flows re-read on each change. */
    private val changes = MutableStateFlow(0)

    fun getData(packageName: String): LiveData<Resource<AudioModel>> {
        // Loading is replaced before the LiveData is returned, so observers receive Success or
        // Error.
        val data = MutableLiveData<Resource<AudioModel>>(Resource.Loading(true))
        data.value = try {
            Resource.Success(readCatalogue(getApplication(), packageName))
        } catch (e: Exception) {
            // An error carries only the exception message, which may be null.
            Resource.Error(e.message)
        }
        return data
    }

    fun listAudioFavorite(): LiveData<Resource<List<AudiosItem>>> {
        // Each call reads the table again and sets the value synchronously.
        favorites.value = Resource.Success(database.listAudios(FAVORITE))
        return favorites
    }

    /**
     * A StateFlow emits its current value on collection, so a collector gets an answer at once and
     * again after every write. The query runs inside map, in the collector's coroutine context.
     */
    fun isAudioFavorite(audioId: String?): Flow<Boolean> = changes.map { database.hasAudio(FAVORITE, audioId) }

    fun addAudioToFavorite(item: AudiosItem) {
        database.addAudio(FAVORITE, item)
        refresh()
    }

    fun deleteAudioFromFavorite(audioId: String?) {
        database.deleteAudio(FAVORITE, audioId)
        refresh()
    }

    fun listAudioDownload(): LiveData<Resource<List<AudiosItem>>> {
        downloads.value = Resource.Success(database.listAudios(DOWNLOAD))
        return downloads
    }

    fun addAudioToDownload(item: AudiosItem) {
        database.addAudio(DOWNLOAD, item)
        refresh()
    }

    fun deleteAudioFromDownload(audioId: String?) {
        database.deleteAudio(DOWNLOAD, audioId)
        refresh()
    }

    fun getAllPlaylist(): LiveData<Resource<List<Playlist>>> {
        playlists.value = Resource.Success(database.listPlaylists())
        return playlists
    }

    fun getAllPlaylistWithAudios(): LiveData<Resource<List<PlaylistWithAudios>>> {
        playlistsWithAudios.value = Resource.Success(readPlaylistsWithAudios())
        return playlistsWithAudios
    }

    /**
     * Any id on the passed playlist is ignored, because the database assigns one.
     */
    fun createPlaylist(playlist: Playlist) {
        database.createPlaylist(playlist)
        refresh()
    }

    fun updatePlaylist(playlist: Playlist) {
        database.renamePlaylist(playlist)
        refresh()
    }

    fun deletePlaylist(playlist: Playlist) {
        // A playlist with a null id deletes nothing.
        database.deletePlaylist(playlist.playlistId)
        refresh()
    }

    fun addAudioToPlaylist(playlistId: Int, audio: AudiosItem) {
        database.addPlaylistAudio(playlistId, audio)
        refresh()
    }

    fun deleteAudioFromPlaylist(playlistId: Int, audioId: String?) {
        database.deletePlaylistAudio(playlistId, audioId)
        refresh()
    }

    /**
     * Looks the playlist up again on every change, so deleting it turns the next emission into an
     * Error such as 'No playlist 7'.
     */
    fun getAudiosByPlaylistId(id: Int): Flow<Resource<PlaylistWithAudios>> = changes.map {
        val playlist = database.listPlaylists().find { it.playlistId == id }
        if (playlist == null) Resource.Error("No playlist $id")
        else Resource.Success(PlaylistWithAudios(playlist, database.playlistAudios(id)))
    }

    /**
     * Makes one query for the playlists and one more for each playlist's songs.
     */
    private fun readPlaylistsWithAudios() =
        database.listPlaylists().map { PlaylistWithAudios(it, database.playlistAudios(it.playlistId)) }

    /** Gives every LiveData (posted to the main thread) and Flow the stored state after a write. */
    private fun refresh() {
        // postValue allows calls from any thread. If several posts arrive before the main thread
        // runs, only the last one is delivered.
        favorites.postValue(Resource.Success(database.listAudios(FAVORITE)))
        downloads.postValue(Resource.Success(database.listAudios(DOWNLOAD)))
        playlists.postValue(Resource.Success(database.listPlaylists()))
        playlistsWithAudios.postValue(Resource.Success(readPlaylistsWithAudios()))
        // A changing number is what makes the StateFlow emit, because StateFlow drops a value
        // equal to the current one.
        changes.value++
    }

    private companion object {
        /**
         * Table names passed to AudioDatabase, which builds them into its SQL.
         */
        const val FAVORITE = "favorite"
        const val DOWNLOAD = "download"
    }
}
