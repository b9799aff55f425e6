/*
 * Wraps a note's type, pinned state, id and optional NoteContent, and parcels them in the fixed
 * order type, pinned, content, id. The content's data is nested inline, so any change to
 * NoteContent's parcel layout shifts the position of the id read after it here.
 */
package com.elvavel.app.features.stickynotes.model

import android.os.Parcel
import android.os.Parcelable

data class StickyNoteItem(
    val type: String? = null,
    var isPinned: Boolean? = null,
    val noteContent: NoteContent? = null,
    val id: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        type = parcel.readString(),
        isPinned = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        noteContent = parcel.readInt().takeIf { it != 0 }?.let {
            NoteContent.CREATOR.createFromParcel(parcel)
        },
        id = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(if (isPinned != null) 1 else 0)
        isPinned?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (noteContent != null) 1 else 0)
        noteContent?.writeToParcel(parcel, 0)
        parcel.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StickyNoteItem> {
            override fun createFromParcel(parcel: Parcel): StickyNoteItem = StickyNoteItem(parcel)
            override fun newArray(size: Int): Array<StickyNoteItem?> = arrayOfNulls(size)
        }
    }
}
