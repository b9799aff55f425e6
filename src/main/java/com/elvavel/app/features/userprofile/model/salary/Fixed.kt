/*
 * Describes an amount with a denomination that can nest another Fixed, and flattens it into a
 * Parcel. The amount and the nested value each get an int presence flag. The nested value is
 * written recursively through its own writeToParcel and read back through CREATOR. A chain of
 * Fixed objects is therefore laid out depth-first and ends at the first 0 flag for the nested
 * value.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class Fixed(
    val amount: Long? = null,
    val denomination: String? = null,
    val value: Fixed? = null
): Parcelable {
    // Nullable fields are preceded by an int presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) Fixed.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val amountValue = amount
        if (amountValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(amountValue)
        } else {
            parcel.writeInt(0)
        }
        // The denomination sits between the two flags, so the constructor must read it second.
        parcel.writeString(denomination)
        val fixedValue = value
        if (fixedValue != null) {
            parcel.writeInt(1)
            fixedValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Fixed> {
            override fun createFromParcel(parcel: Parcel): Fixed {
                return Fixed(parcel)
            }

            override fun newArray(size: Int): Array<Fixed?> {
                return arrayOfNulls(size)
            }
        }
    }
}
