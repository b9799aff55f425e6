/*
 * Makes a named item with a hidden flag parcelable, writing the name and then the flag.
 */
package com.elvavel.app.features.homepage.model

import android.os.Parcel
import android.os.Parcelable

data class HomePageConfigureItem(
    val name: String?,
    val hidden: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Stored as 1 or 0; any nonzero value reads back as true.
        parcel.writeInt(if (hidden) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HomePageConfigureItem> {
        override fun createFromParcel(parcel: Parcel): HomePageConfigureItem {
            // Must read fields in the same order writeToParcel writes them.
            return HomePageConfigureItem(parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<HomePageConfigureItem?> {
            return arrayOfNulls(size)
        }
    }
}
