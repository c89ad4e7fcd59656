/*
 * Carries a catalogue category across a Parcel, with its songs written as a typed list of
 * AudiosItem.
 */
package com.google.android.material.audio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of the catalogue with its songs.
 */
data class AudioWithCategoryItem(
    val categoryName: String? = null,
    val image: String? = null,
    val audios: List<AudiosItem>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeString(image)
        // createFromParcel must read in this same order: name, then image, then the list.
        parcel.writeTypedList(audios)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AudioWithCategoryItem> {
        override fun createFromParcel(parcel: Parcel) = AudioWithCategoryItem(
            parcel.readString(), parcel.readString(), parcel.createTypedArrayList(AudiosItem)
        )

        override fun newArray(size: Int) = arrayOfNulls<AudioWithCategoryItem>(size)
    }
}
