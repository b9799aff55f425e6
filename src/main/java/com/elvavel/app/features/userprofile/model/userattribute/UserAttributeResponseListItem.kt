/*
 * Holds one user attribute descriptor as five nullable fields and makes it Parcelable by hand.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and the
 * constructor depends on that order because a Parcel is read back by position. The CREATOR
 * companion rebuilds instances from a Parcel.
 */
package com.elvavel.app.features.userprofile.model.userattribute

import android.os.Parcel
import android.os.Parcelable

data class UserAttributeResponseListItem(
    val prefix: String? = null,
    val dataType: String? = null,
    val type: String? = null,
    val searchable: Boolean? = null,
    val key: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prefix)
        parcel.writeString(dataType)
        parcel.writeString(type)
        // An int flag comes before the value so that null survives the round trip: null writes
        // only 0, false writes 1 then 0, and true writes 1 then 1.
        parcel.writeInt(if (searchable == null) 0 else 1)
        if (searchable != null) {
            parcel.writeInt(if (searchable == true) 1 else 0)
        }
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAttributeResponseListItem> {
        override fun createFromParcel(parcel: Parcel): UserAttributeResponseListItem {
            return UserAttributeResponseListItem(parcel)
        }

        override fun newArray(size: Int): Array<UserAttributeResponseListItem?> {
            return arrayOfNulls(size)
        }
    }

}
