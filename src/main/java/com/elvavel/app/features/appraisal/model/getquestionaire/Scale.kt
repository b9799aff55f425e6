/*
 * Carries one scale entry (id, name, numeric value, status) across Android Parcel boundaries.
 * writeToParcel and the CREATOR read and write the fields in one fixed order, so the rebuilt
 * object equals the one that was written.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class Scale(
    val id: Long? = null,
    val scaleName: String? = null,
    val scaleValue: Int? = null,
    val status: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no null long or int, so each nullable number is preceded by a 1/0 presence
        // flag. Strings need no flag because writeString accepts null.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(scaleName)
        if (scaleValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(scaleValue)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Scale> {
        override fun createFromParcel(parcel: Parcel): Scale {
            // Arguments are evaluated in the order listed, matching writeToParcel; reordering
            // either side shifts every later read.
            return Scale(
                id = if (parcel.readInt() != 0) parcel.readLong() else null,
                scaleName = parcel.readString(),
                scaleValue = if (parcel.readInt() != 0) parcel.readInt() else null,
                status = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Scale?> = arrayOfNulls(size)
    }
}
