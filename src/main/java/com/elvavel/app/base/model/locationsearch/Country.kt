/*
 * Holds a country name and optional id and makes it Parcelable; writeToParcel and the Parcel
 * constructor must keep the same field order, so each reads exactly what the other wrote.
 */
package com.elvavel.app.base.model.locationsearch

import android.os.Parcel
import android.os.Parcelable

data class Country(
    val country: String? = null,
    val id: Long? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(parcel)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
