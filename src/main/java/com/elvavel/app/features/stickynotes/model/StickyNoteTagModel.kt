/*
 * Carries one sticky note tag, the external id and type of the entity it marks plus an optional
 * own id, through an Android Parcel. writeToParcel and CREATOR.createFromParcel handle the fields
 * in the same order: id, taggedEntityExtId, then taggedEntityType.
 */
package com.elvavel.app.features.stickynotes.model

import android.os.Parcel
import android.os.Parcelable

data class StickyNoteTagModel(
    val id: Long? = null,
    val taggedEntityExtId: String? = null,
    val taggedEntityType: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Parcel has no null form for a long, so a 1 or 0 flag is written first, and the reader
        // reads a long only after a nonzero flag.
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(taggedEntityExtId)
        dest.writeString(taggedEntityType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickyNoteTagModel> {
        override fun createFromParcel(parcel: Parcel): StickyNoteTagModel {
            return StickyNoteTagModel(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StickyNoteTagModel?> {
            return arrayOfNulls(size)
        }
    }
}
