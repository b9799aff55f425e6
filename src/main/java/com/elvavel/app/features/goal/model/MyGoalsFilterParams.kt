/*
 * Carries the goals-list filter and sort choices across Android component boundaries by flattening
 * them into a Parcel and rebuilding them from it. writeToParcel writes the fields in a fixed
 * order, and the CREATOR reads them back in exactly that order, so any added, removed or reordered
 * field must change on both sides. Each nullable number or boolean is preceded by an int presence
 * flag, 1 or 0, because Parcel has no null form for primitives.
 */
package com.elvavel.app.features.goal.model

import android.os.Parcel
import android.os.Parcelable

data class MyGoalsFilterParams(
    var status: String? = null,
    var goalType: List<String>? = listOf(),
    var sort: String? = "dueDate,desc",
    var startDate: Long? = null,
    var endDate: Long? = null,
    var dueDate: Long? = null,
    var type: String? = null,
    var sortingIndex: Int? = 5,
    var isFilterApplied: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeStringList(goalType)
        parcel.writeString(sort)
        // Presence flag, then value: a null startDate writes only 0, while 42 writes 1 followed by
        // the long 42.
        startDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        endDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        dueDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(type)
        sortingIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        isFilterApplied?.let {
            parcel.writeInt(1)
            // After its presence flag the Boolean becomes 1 or 0, so true, false and null are
            // written as 1 1, 1 0 and 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyGoalsFilterParams> {
        override fun createFromParcel(parcel: Parcel): MyGoalsFilterParams {
            return MyGoalsFilterParams(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<MyGoalsFilterParams?> {
            return arrayOfNulls(size)
        }
    }
}
