/*
 * Carries one gender choice, a display key and a key, and makes it Parcelable so Android can pass
 * it between components. writeToParcel writes the two strings in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 * describeContents returns 0, and the CREATOR companion builds instances and arrays.
 */
package com.elvavel.app.features.userprofile.model.configlists

import android.os.Parcel
import android.os.Parcelable

data class GenderListResponseObjectItem(
    val displayKey: String? = null,
    val key: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayKey)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GenderListResponseObjectItem> {
        override fun createFromParcel(parcel: Parcel): GenderListResponseObjectItem {
            return GenderListResponseObjectItem(parcel)
        }

        override fun newArray(size: Int): Array<GenderListResponseObjectItem?> {
            return arrayOfNulls(size)
        }
    }
}
