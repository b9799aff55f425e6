/*
 * Holds one checklist entry, a nullable done flag and a nullable description, and moves it through
 * an Android Parcel; the Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.elvavel.app.features.stickynotes.model

import android.os.Parcel
import android.os.Parcelable

data class CheckListItem(
    val done: Boolean? = null,
    val desc: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        done = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        desc = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (done != null) 1 else 0)
        done?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(desc)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckListItem> {
            override fun createFromParcel(parcel: Parcel): CheckListItem = CheckListItem(parcel)
            override fun newArray(size: Int): Array<CheckListItem?> = arrayOfNulls(size)
        }
    }
}
