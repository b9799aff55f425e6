/*
 * Describes a location with an optional nested Country and makes it Parcelable. The Parcel
 * constructor must read country, countryCity, city, id and name in the same order that
 * writeToParcel writes them. Country and id each get an int presence flag first, so a null field
 * writes only a 0.
 */
package com.elvavel.app.base.model.locationsearch

import android.os.Parcel
import android.os.Parcelable

data class LocationItem(
    val country: Country? = null,
    var countryCity: String? = null,
    val city: String? = null,
    val id: Long? = null,
    val name: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Country.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (country != null) {
            parcel.writeInt(1)
            // Country's fields go inline right after flag 1, so the constructor reads them back at
            // this position through Country.CREATOR.
            country.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(countryCity)
        parcel.writeString(city)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationItem> {
        override fun createFromParcel(parcel: Parcel): LocationItem {
            return LocationItem(parcel)
        }

        override fun newArray(size: Int): Array<LocationItem?> {
            return arrayOfNulls(size)
        }
    }
}
