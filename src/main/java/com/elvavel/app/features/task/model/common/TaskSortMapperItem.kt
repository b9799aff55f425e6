/*
 * A name and value pair of nullable strings, made Parcelable so Android can pass it through a
 * Parcel.
 */
package com.elvavel.app.features.task.model.common

import android.os.Parcel
import android.os.Parcelable

data class TaskSortMapperItem(
        var sortItemName: String? = null,
        var sortItemValue: String? = null) : Parcelable {

    override fun describeContents(): Int {
        // Returns 0 because none of the fields is a file descriptor.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads the strings back in this same order, so the name must be written
        // before the value.
        parcel.writeString(sortItemName)
        parcel.writeString(sortItemValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskSortMapperItem> = object : Parcelable.Creator<TaskSortMapperItem> {
            override fun createFromParcel(source: Parcel): TaskSortMapperItem {
                return TaskSortMapperItem(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<TaskSortMapperItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
