/*
 * Holds a target as a unit string and an optional Double. It is parceled with the unit first, then
 * a presence flag and the value.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class TargetMetric(
    val unit: String? = null,
    val value: Double? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unit)
        // The flag stands in for null. For example, value 0.0 writes 1 then 0.0, while null writes
        // only 0 and reads back as null.
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TargetMetric> {
        override fun createFromParcel(parcel: Parcel): TargetMetric =
            TargetMetric(parcel.readString(), if (parcel.readInt() != 0) parcel.readDouble() else null)

        override fun newArray(size: Int): Array<TargetMetric?> = arrayOfNulls(size)
    }
}
