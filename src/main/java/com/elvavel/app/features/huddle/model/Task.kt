/*
 * Holds a task's title with optional Long due and start dates, and writes them to a Parcel with
 * each nullable Long preceded by a 1/0 presence flag.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcel
import android.os.Parcelable

data class Task(var dueDate: Long? = null, var title: String? = null,var startDate:Long?=null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // Writes 1 then the value, or only 0 when null; createFromParcel reads the flag first, so
        // both sides must keep the same order.
        dueDate?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        writeString(title)
        startDate?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Task> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                Task(
                    if (readInt() != 0) readLong() else null,
                    readString(), if (readInt() != 0) readLong() else null
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Task>(size)
        }
    }
}
