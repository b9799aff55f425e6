/*
 * Holds an access type and an optional Fixed value, and writes them to and reads them from an
 * Android Parcel by hand.
 */
package com.elvavel.app.features.userprofile.model.insurance

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.salary.Fixed

data class Amount(

    val accessType: String? = null,

    val value: Fixed? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: the string, then a presence flag, then the
     * nested Fixed only if that flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it != 0) Fixed.CREATOR.createFromParcel(parcel) else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        // A flag of 1 means a Fixed follows. A flag of 0 means value was null, and nothing more is
        // written for it.
        parcel.writeInt(value?.let { 1 } ?: 0)
        value?.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Amount> {
        override fun createFromParcel(parcel: Parcel): Amount {
            return Amount(parcel)
        }

        override fun newArray(size: Int): Array<Amount?> {
            return arrayOfNulls(size)
        }
    }
}
