/*
 * Holds a team membership (team, customer, status) and serializes it to and from an Android
 * Parcel. Every field is nullable and is preceded by an int presence flag. createFromParcel reads
 * the fields in the same order writeToParcel writes them.
 */
package com.elvavel.app.features.userprofile.model.managerlist

import android.os.Parcel
import android.os.Parcelable

data class UserTeamItem(
    val teamId: Long? = null,
    val customerId: Long? = null,
    val status: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (teamId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(teamId)
        }
        if (customerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        }
        // Parcel has no Boolean slot here, so status becomes a flag plus an int: true writes 1,1,
        // false writes 1,0, and null writes 0.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTeamItem> {
        override fun createFromParcel(parcel: Parcel): UserTeamItem {
            // Each read checks the flag first. For status, any nonzero second int becomes true.
            return UserTeamItem(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserTeamItem?> {
            return arrayOfNulls(size)
        }
    }
}
