/*
 * Describes a user from a search, with a mutable selected flag, and parcels itself so it can be
 * passed between Android components. Its CREATOR must read back exactly the sequence that
 * writeToParcel writes.
 */
package com.elvavel.app.features.teamHum.model

import android.os.Parcel
import android.os.Parcelable

data class UserSearchContent(
    var name: String? = null,
    var profileUrl: String? = null,
    var userId: Long? = null,
    var selected: Boolean? = false
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserSearchContent> {
            override fun createFromParcel(parcel: Parcel) = UserSearchContent(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )

            override fun newArray(size: Int) = arrayOfNulls<UserSearchContent>(size)
        }
    }

    override fun describeContents() = 0

    // Nullable values are written after a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(profileUrl)
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId!!)
        } else {
            parcel.writeInt(0)
        }
        if (selected != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (selected!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
