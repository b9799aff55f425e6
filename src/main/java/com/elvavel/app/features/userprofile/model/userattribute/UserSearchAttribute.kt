/*
 * Holds one searchable user attribute as five nullable fields and parcels it by hand. The fields
 * share names with UserAttributeResponseListItem but are written in a different order: prefix,
 * type, key, searchable, dataType. Reading one class's parcel as the other would therefore put
 * values in the wrong fields. The Parcel constructor must read in this same order.
 */
package com.elvavel.app.features.userprofile.model.userattribute

import android.os.Parcel
import android.os.Parcelable

data class UserSearchAttribute(
    val prefix: String? = null,
    val type: String? = null,
    val key: String? = null,
    val searchable: Boolean? = null,
    val dataType: String? = null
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
        parcel.writeString(type)
        parcel.writeString(key)
        // Writes only 0 for a null searchable. Otherwise it writes 1 followed by 1 or 0, and the
        // constructor's takeIf mirrors this.
        parcel.writeInt(if (searchable == null) 0 else 1)
        if (searchable != null) {
            parcel.writeInt(if (searchable == true) 1 else 0)
        }
        parcel.writeString(dataType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserSearchAttribute> {
            override fun createFromParcel(parcel: Parcel): UserSearchAttribute {
                return UserSearchAttribute(parcel)
            }

            override fun newArray(size: Int): Array<UserSearchAttribute?> {
                return arrayOfNulls(size)
            }
        }
    }
}
