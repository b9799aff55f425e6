/*
 * Holds a user's profile fields, all nullable with null defaults, and makes the profile
 * Parcelable. writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two must be changed together.
 */
package com.elvavel.app.base.model.login.response

import android.os.Parcel
import android.os.Parcelable

data class UserProfile(
    val userLocale: String?=null,
    val updatedBy: Long?=null,
    val createdBy: Long?=null,
    val timezone: String?=null,
    val name: String?=null,
    val customerId: Long?=null,
    val updatedOn: Long?=null,
    var profileImg: String?=null,
    val userId: Long?=null,
    val createdOn: Long?=null,
    var landingPage: String?=null
): Parcelable {

    // Nullable longs are written as a presence flag (1/0) followed by the value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the format itself: Parcel stores no field names, so it must match
        // both the constructor parameter order and the read sequence in createFromParcel.
        parcel.writeString(userLocale)
        // For example, updatedBy = 42 writes int 1 and then long 42, while null writes only int 0,
        // so the reader checks the flag before reading a long.
        if (updatedBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedBy)
        } else {
            parcel.writeInt(0)
        }
        if (createdBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdBy)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timezone)
        parcel.writeString(name)
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (updatedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedOn)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(profileImg)
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        if (createdOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(landingPage)
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special-content bits are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            // Arguments are positional, so each read lines up with the parameter at the same
            // index, and a 0 flag yields null without reading a long.
            return UserProfile(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString())
        }

        /**
         * Creates an array of the requested size for the framework, with every slot starting as
         * null.
         */
        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }


}
