/*
 * Carries a user's basic profile fields and converts them to and from an Android Parcel.
 * writeToParcel writes the fields in a fixed order. The private constructor, reached through
 * CREATOR, reads them back in exactly that order.
 */
package com.elvavel.app.features.chathum.model

import android.os.Parcel
import android.os.Parcelable

data class BasicUserInfoModel(
    var locale: String? = null,
    var profileImg: String? = null,
    var status: String? = null,
    var userId: Long? = null,
    var userName: String? = null,
    var isMember: Boolean? = true
) : Parcelable {
    // Nullable values are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    /**
     * Write order must match the private constructor's read order. Reordering or adding a field on
     * only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locale)
        parcel.writeString(profileImg)
        parcel.writeString(status)
        // Copied to a local because a mutable property cannot be smart-cast to non-null.
        val userIdValue = userId
        if (userIdValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(userIdValue)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userName)
        val isMemberValue = isMember
        if (isMemberValue != null) {
            parcel.writeInt(1)
            // Stored after the presence flag as 1 for true and 0 for false. Null writes only the 0
            // flag.
            parcel.writeInt(if (isMemberValue) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasicUserInfoModel> {
        override fun createFromParcel(parcel: Parcel): BasicUserInfoModel {
            return BasicUserInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<BasicUserInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
