/*
 * Carries one check-in's date, duration, billable flag and id, and makes it Parcelable.
 * writeToParcel and the Parcel constructor must stay in step: each nullable field after the date
 * is written as a presence int (1 or 0), followed by its value only when present.
 */
package com.elvavel.app.features.timesheets.model

import android.os.Parcel
import android.os.Parcelable

data class CheckInModel(
    var checkinDate: String? = null,
    var duration: Long? = null,
    var billable: Boolean? = null,
    var id:Long?=null,
) : Parcelable {


    /**
     * Reads fields in the same order they are written; a presence int of 0 gives null and reads no
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkinDate)
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        } else {
            parcel.writeInt(0)
        }
        if (billable != null) {
            parcel.writeInt(1)
            // A billable of false writes 1 then 0, while a null billable writes a single 0.
            parcel.writeInt(if (billable == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckInModel> {
        override fun createFromParcel(parcel: Parcel): CheckInModel {
            return CheckInModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckInModel?> {
            return arrayOfNulls(size)
        }
    }
}
