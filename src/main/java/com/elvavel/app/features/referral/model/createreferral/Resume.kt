/*
 * Holds a resume's size, name and url so they can be passed through Android Parcels. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.elvavel.app.features.referral.model.createreferral

import android.os.Parcel
import android.os.Parcelable

data class Resume(
    val size: Int? = null,
    val name: String? = null,
    val url: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written as a 1 or 0 presence flag, followed by the value only when it
        // is present, so a null size writes just 0.
        if (size != null) {
            parcel.writeInt(1)
            parcel.writeInt(size)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Resume> {
        override fun createFromParcel(parcel: Parcel) = Resume(parcel)
        override fun newArray(size: Int): Array<Resume?> = arrayOfNulls(size)
    }
}
