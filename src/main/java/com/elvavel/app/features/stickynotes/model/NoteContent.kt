/*
 * Carries a note's id, title, description, attachments, checklist and tagged entity, and flattens
 * them into a Parcel and back. Each nullable non-string field is preceded by a 0/1 presence int.
 * Each list writes a presence int, then its size, then for every element another presence int
 * followed by that element's own parcel data. The reader must therefore mirror the writer field by
 * field, or every later read is misaligned.
 */
package com.elvavel.app.features.stickynotes.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse

data class NoteContent(
    val id: Long? = null,
    var title: String? = null,
    var description: String? = null,
    var attachments: List<UploadFileResponse?>? = null,
    var checkListItems: List<CheckListItem?>? = null,
    var taggedEntity: StickyNoteTagModel? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        id = parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        title = parcel.readString(),
        description = parcel.readString(),
        attachments = parcel.readInt().takeIf { it != 0 }?.let {
            // The array is sized from the written count, so an empty list comes back as an empty
            // list, not null, and slots whose element flag is 0 stay null.
            val items = arrayOfNulls<UploadFileResponse>(parcel.readInt())
            for (i in items.indices) {
                items[i] = parcel.readInt().takeIf { it != 0 }?.let {
                    UploadFileResponse.CREATOR.createFromParcel(parcel)
                }
            }
            items.toList()
        },
        checkListItems = parcel.readInt().takeIf { it != 0 }?.let {
            val items = arrayOfNulls<CheckListItem>(parcel.readInt())
            for (i in items.indices) {
                items[i] = parcel.readInt().takeIf { it != 0 }?.let {
                    CheckListItem.CREATOR.createFromParcel(parcel)
                }
            }
            items.toList()
        },
        taggedEntity = parcel.readInt().takeIf { it != 0 }?.let {
            StickyNoteTagModel.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (id != null) 1 else 0)
        id?.let { parcel.writeLong(it) }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(if (attachments != null) 1 else 0)
        attachments?.let {
            parcel.writeInt(it.size)
            // The per-element flag lets null entries survive the round trip: a list of [a, null]
            // writes 1, 2, 1, a's data, 0.
            it.forEach { parcel.writeInt(if (it != null) 1 else 0); it?.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(if (checkListItems != null) 1 else 0)
        checkListItems?.let {
            parcel.writeInt(it.size)
            it.forEach { parcel.writeInt(if (it != null) 1 else 0); it?.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(if (taggedEntity != null) 1 else 0)
        taggedEntity?.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NoteContent> {
            override fun createFromParcel(parcel: Parcel): NoteContent = NoteContent(parcel)
            override fun newArray(size: Int): Array<NoteContent?> = arrayOfNulls(size)
        }
    }
}
