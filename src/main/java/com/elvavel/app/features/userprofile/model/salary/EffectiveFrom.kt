/*
 * Holds an access type and an optional long value, and makes them Parcelable. The string goes
 * first, then an int presence flag, then the long only when the flag is 1. The constructor reads
 * them back in that order.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class EffectiveFrom(
    val accessType: String? = null,
    var value: Long? = null
): Parcelable{
    // A leading int flag tells whether the long value follows
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        val longValue = value
        // A null value writes only the 0 flag after the access type, so the parcel holds one
        // string and one int and no long.
        if (longValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(longValue)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EffectiveFrom> {
            override fun createFromParcel(parcel: Parcel): EffectiveFrom {
                return EffectiveFrom(parcel)
            }

            override fun newArray(size: Int): Array<EffectiveFrom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
