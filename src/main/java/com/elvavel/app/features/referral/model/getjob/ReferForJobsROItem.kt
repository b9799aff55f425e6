/*
 * Job entry with a code, jdId, name and numeric id that can be passed through Android Parcels. The
 * three strings are written first, then the id as a flag-and-value pair, and the parcel
 * constructor reads them back in the same order.
 */
package com.elvavel.app.features.referral.model.getjob

import android.os.Parcel
import android.os.Parcelable

data class ReferForJobsROItem(
    val code: String? = null,
    val jdId: String? = null,
    val name: String? = null,
    val id: Long? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(jdId)
        parcel.writeString(name)
        // The flag lets a null id survive the round trip: id 42 writes 1 then 42, while null
        // writes only 0.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReferForJobsROItem> {
        override fun createFromParcel(parcel: Parcel) = ReferForJobsROItem(parcel)
        override fun newArray(size: Int): Array<ReferForJobsROItem?> = arrayOfNulls(size)
    }
}
