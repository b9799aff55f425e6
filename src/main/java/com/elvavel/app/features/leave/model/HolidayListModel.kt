/*
 * Lets a holiday entry travel in a Parcel: writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds them by reading that same order. The nullable numbers and the set each carry a
 * leading 1 or 0 flag, because a Long slot cannot hold null.
 */
package com.elvavel.app.features.leave.model

import android.os.Parcel
import android.os.Parcelable

data class HolidayListModel(
    val id: Long? = null,
    val holidayDate: Long? = null,
    val holidayDay: String? = null,
    val holidayName: String? = null,
    val locationIds: Set<Long>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A flag of 1 comes before a present value; a 0 on its own marks null.
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            holidayDate?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(holidayDay)
            writeString(holidayName)
            // The set is written as flag, count, then each element, so a null set and an empty set
            // stay distinct after reading.
            locationIds?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { locationId -> writeLong(locationId) }
            } ?: writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HolidayListModel> {
            override fun createFromParcel(src: Parcel): HolidayListModel {
                return src.run {
                    // Reads must follow the write order exactly; changing the order on one side
                    // shifts every later field.
                    HolidayListModel(
                        if (readInt() != 0) readLong() else null,
                        if (readInt() != 0) readLong() else null,
                        readString(),
                        readString(),
                        if (readInt() != 0) mutableSetOf<Long>().apply {
                            repeat(readInt()) { add(readLong()) }
                        } else null
                    )
                }
            }

            override fun newArray(size: Int): Array<HolidayListModel?> {
                return arrayOfNulls(size)
            }

        }
    }
}
