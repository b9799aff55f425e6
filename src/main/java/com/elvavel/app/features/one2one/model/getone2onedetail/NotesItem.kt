/*
 * Holds one note with its author, text, id and update time, and moves it across a Parcel using an
 * int flag before each nullable non-string field. writeToParcel and createFromParcel must keep the
 * same field order: user, note, id, updatedDate.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId

data class NotesItem(
    var userInfo: UserWithId? = null,
    var note: String? = null,
    val id: Long? = null,
    val updatedDate: Long? =null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The author's fields are written inline right after the flag, so reading hands the parcel
        // to UserWithId.CREATOR at that same position.
        if (userInfo != null) {
            parcel.writeInt(1)
            userInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(note)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        if (updatedDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedDate!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NotesItem> {
        override fun createFromParcel(parcel: Parcel): NotesItem {
            return NotesItem(
                if (parcel.readInt() == 0) null else UserWithId.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<NotesItem?> {
            return arrayOfNulls(size)
        }
    }
}
