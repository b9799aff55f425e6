/*
 * Wraps an optional salary revision value with an access type and makes it Parcelable. The access
 * type string is written first, then an int flag, then the revision value through its own
 * writeToParcel only when it is present. The parcel constructor reads these back in order through
 * SalaryRevisionValue.CREATOR.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class PreviousTotal(
    val accessType: String? = null,
    val value: SalaryRevisionValue? = null
): Parcelable {
    // A leading int flag tells whether the revision value follows
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) SalaryRevisionValue.CREATOR.createFromParcel(parcel) as SalaryRevisionValue else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        val revisionValue = value
        if (revisionValue != null) {
            // Without this flag the reader could not tell a null value from the start of the next
            // field.
            parcel.writeInt(1)
            revisionValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviousTotal> {
            override fun createFromParcel(parcel: Parcel): PreviousTotal {
                return PreviousTotal(parcel)
            }

            override fun newArray(size: Int): Array<PreviousTotal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
