/*
 * Holds a user's display name, id, profile image and status, and flattens them into an Android
 * Parcel and rebuilds them from one. The write order in writeToParcel and the read order in
 * createFromParcel must stay identical, because a Parcel is read back strictly in sequence.
 */
package com.elvavel.app.base.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserDetails(var name: String?=null,
                  var userId: Long?=null,
                  var profileImg: String?=null,
                  var status: String?=null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)

        // A Long can't be written as null, so a 0/1 flag goes first: userId 42 writes 1 then 42,
        // while null writes only 0.
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId!!)
        }

        parcel.writeString(profileImg)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDetails> {
        override fun createFromParcel(parcel: Parcel): UserDetails {
            // Arguments are evaluated left to right, which matches the write order: name, the flag
            // and userId read only when the flag is non-zero, then profileImg and status.
            return UserDetails(parcel.readString(),
                    if(parcel.readInt() != 0) {parcel.readLong()} else null,
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<UserDetails?> {
            return arrayOfNulls(size)
        }
    }
}
