/*
 * Keeps the user's song lists in an SQLite file through SQLiteOpenHelper. The favorite and
 * download tables share one layout keyed by audioId. playlist_audio repeats the song columns for
 * each playlist, keyed by (playlistId, audioId), so a song is copied into every list that holds
 * it. Writes replace rows on key conflict, and reads return rows in rowid order, which follows
 * insertion, so a replaced song normally moves to the end.
 */
package com.google.android.material.audio.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.audio.model.Playlist

/**
 * Stores the user's favourites, downloads, playlists and playlist songs. A song row keeps every AudiosItem field.
 */
class AudioDatabase(context: Context) : SQLiteOpenHelper(context, "audio.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // audioId is the primary key, so a song appears at most once in each list.
        db.execSQL("CREATE TABLE favorite (audioId TEXT PRIMARY KEY, $SONG_COLUMNS)")
        db.execSQL("CREATE TABLE download (audioId TEXT PRIMARY KEY, $SONG_COLUMNS)")
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted playlists, so an old id never
        // names a newer playlist.
        db.execSQL("CREATE TABLE playlist (playlistId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, createdAt INTEGER)")
        // The composite key lets one song sit in many playlists but only once in each.
        db.execSQL("CREATE TABLE playlist_audio (playlistId INTEGER, audioId TEXT, $SONG_COLUMNS, PRIMARY KEY (playlistId, audioId))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** [table] is "favorite" or "download". */
    fun listAudios(table: String): List<AudiosItem> =
        readAudios(readableDatabase.rawQuery("SELECT * FROM $table ORDER BY rowid", null))

    /**
     * A null id is bound as an empty string. The result is true as soon as one row exists, and use
     * closes the cursor.
     */
    fun hasAudio(table: String, audioId: String?): Boolean =
        readableDatabase.rawQuery("SELECT 1 FROM $table WHERE audioId = ?", arrayOf(audioId.orEmpty())).use { it.moveToFirst() }

    /**
     * CONFLICT_REPLACE makes re-adding a song overwrite its stored fields instead of failing on
     * the key.
     */
    fun addAudio(table: String, item: AudiosItem) {
        writableDatabase.insertWithOnConflict(table, null, item.toValues(), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deleteAudio(table: String, audioId: String?) {
        writableDatabase.delete(table, "audioId = ?", arrayOf(audioId))
    }

    /**
     * Ordered by id, which with AUTOINCREMENT is creation order. A NULL createdAt column reads
     * back as null rather than 0.
     */
    fun listPlaylists(): List<Playlist> =
        readableDatabase.rawQuery("SELECT playlistId, name, createdAt FROM playlist ORDER BY playlistId", null).use {
            val playlists = mutableListOf<Playlist>()
            while (it.moveToNext()) {
                playlists.add(Playlist(it.getInt(0), it.getString(1), if (it.isNull(2)) null else it.getLong(2)))
            }
            playlists
        }

    fun createPlaylist(playlist: Playlist) {
        val values = ContentValues()
        values.put("name", playlist.name)
        // Keeps a given timestamp, or else stamps the current time in epoch milliseconds. The
        // playlist's own id is not written, so SQLite assigns one.
        values.put("createdAt", playlist.createdAt ?: System.currentTimeMillis())
        writableDatabase.insert("playlist", null, values)
    }

    fun renamePlaylist(playlist: Playlist) {
        val values = ContentValues()
        values.put("name", playlist.name)
        // Only the name column changes. A null playlistId is bound as the text 'null', which
        // matches no row.
        writableDatabase.update("playlist", values, "playlistId = ?", arrayOf(playlist.playlistId.toString()))
    }

    fun deletePlaylist(playlistId: Int?) {
        // The songs are removed first, since no foreign key in the schema would remove them with
        // the playlist row.
        writableDatabase.delete("playlist_audio", "playlistId = ?", arrayOf(playlistId.toString()))
        writableDatabase.delete("playlist", "playlistId = ?", arrayOf(playlistId.toString()))
    }

    fun playlistAudios(playlistId: Int?): List<AudiosItem> = readAudios(
        readableDatabase.rawQuery("SELECT * FROM playlist_audio WHERE playlistId = ? ORDER BY rowid", arrayOf(playlistId.toString()))
    )

    fun addPlaylistAudio(playlistId: Int, item: AudiosItem) {
        val values = item.toValues()
        values.put("playlistId", playlistId)
        // values gains playlistId on top of the song columns. REPLACE keeps a single row for each
        // (playlist, song) pair.
        writableDatabase.insertWithOnConflict("playlist_audio", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deletePlaylistAudio(playlistId: Int, audioId: String?) {
        writableDatabase.delete("playlist_audio", "playlistId = ? AND audioId = ?", arrayOf(playlistId.toString(), audioId))
    }

    /**
     * These keys must match the audioId column plus SONG_COLUMNS, or inserts fail on an unknown
     * column.
     */
    private fun AudiosItem.toValues() = ContentValues().apply {
        put("audioId", audioId)
        put("title", title)
        put("artist", artist)
        put("image", image)
        put("url", url)
        put("lyric", lyric)
    }

    /**
     * Columns are looked up by name, so SELECT * works for the song tables and for playlist_audio
     * alike. The extra playlistId column is ignored.
     */
    private fun readAudios(cursor: Cursor): List<AudiosItem> = cursor.use {
        val audios = mutableListOf<AudiosItem>()
        while (it.moveToNext()) {
            audios.add(
                AudiosItem(
                    it.getString(it.getColumnIndexOrThrow("audioId")), it.getString(it.getColumnIndexOrThrow("title")),
                    it.getString(it.getColumnIndexOrThrow("artist")), it.getString(it.getColumnIndexOrThrow("image")),
                    it.getString(it.getColumnIndexOrThrow("url")), it.getString(it.getColumnIndexOrThrow("lyric"))
                )
            )
        }
        audios
    }

    private companion object {
        /**
         * One song layout shared by favorite, download and playlist_audio, so a change here
         * reaches all three tables.
         */
        const val SONG_COLUMNS = "title TEXT, artist TEXT, image TEXT, url TEXT, lyric TEXT"
    }
}
