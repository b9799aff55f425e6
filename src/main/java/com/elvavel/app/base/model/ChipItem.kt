/*
 * Holds a text and a profile image string and makes them Parcelable so Android can pass the pair
 * between components.
 */
package com.elvavel.app.base.model

import android.os.Parcel
import android.os.Parcelable

data class ChipItem(val text: String? = null,
                    val profileImg: String? = null):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(profileImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChipItem> {
        override fun createFromParcel(parcel: Parcel): ChipItem {
            // Reads follow writeToParcel's order; swapping them would mix up the fields.
            return ChipItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ChipItem?> {
            return arrayOfNulls(size)
        }
    }
}
