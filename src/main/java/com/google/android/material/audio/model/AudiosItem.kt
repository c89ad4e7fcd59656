/*
 * A song that is Parcelable, so that lists of songs can travel in intents such as AudioService's
 * start intent.
 */
package com.google.android.material.audio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One song. An item with no title stands for a native ad slot in the song lists.
 */
data class AudiosItem(
    val audioId: String? = null,
    val title: String? = null,
    val artist: String? = null,
    val image: String? = null,
    var url: String? = null,
    val lyric: String? = null
) : Parcelable {

    /**
     * Writes the six strings in field order. createFromParcel reads them back by position, so
     * adding a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioId)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeString(image)
        parcel.writeString(url)
        parcel.writeString(lyric)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AudiosItem> {
        /**
         * Each readString matches one writeString above, and nulls survive the round trip.
         */
        override fun createFromParcel(parcel: Parcel) = AudiosItem(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<AudiosItem>(size)
    }
}
