/*
 * Pairs an access-type string with an optional SalaryRevisionValue and parcels them by hand. The
 * string goes through writeString, which accepts null, while the nested value gets a 1/0 presence
 * flag before its own parcel data.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class SalaryRevisionFixed(
    val accessType: String? = null,
    val value: SalaryRevisionValue? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(accessType)
            if (value != null) {
                writeInt(1)
                value!!.writeToParcel(this, 0)
            } else writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<SalaryRevisionFixed> {
        override fun createFromParcel(parcel: Parcel): SalaryRevisionFixed {
            return parcel.run {
                SalaryRevisionFixed(
                    readString(),
                    if (readInt() != 0) {
                        // Reads the nested value only after a nonzero flag, in the same order
                        // writeToParcel wrote it.
                        SalaryRevisionValue.CREATOR.createFromParcel(this)
                    } else {
                        null
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<SalaryRevisionFixed?> = arrayOfNulls(size)
    }
}
