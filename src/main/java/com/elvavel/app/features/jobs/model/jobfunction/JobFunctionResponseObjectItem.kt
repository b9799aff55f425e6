package com.elvavel.app.features.jobs.model.jobfunction

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents an individual job function.
 *
 * @property customerId Unique ID of the customer (nullable).
 * @property name Name or title of the job function (nullable).
 * @property id Unique identifier of the function (nullable).
 */
data class JobFunctionResponseObjectItem(
    val customerId: Long? = null,
    val name: String? = null,
    val id: Long? = null
) : Parcelable {

    /**
     * Returns the string representation of the job function (name).
     */
    override fun toString(): String {
        // A null name yields an empty string, so text built from this item never shows "null".
        return name.orEmpty()
    }

    /** Constructor for Parcel-based reconstruction. */
    constructor(parcel: Parcel) : this(
        customerId = if (parcel.readInt() != 0) parcel.readLong() else null,
        name = parcel.readString(),
        id = if (parcel.readInt() != 0) parcel.readLong() else null
    )

    /** Describes the kinds of special objects contained in this Parcelable object. */
    override fun describeContents(): Int = 0

    /** Writes the object's data to the given [Parcel]. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write customerId
        parcel.writeInt(if (customerId != null) 1 else 0)
        // Each nullable Long is preceded by a 1/0 presence flag, and the value is written only
        // after a 1. The Parcel constructor reads flag, value, name, flag, value in this same
        // order, so both sides must change together.
        customerId?.let { parcel.writeLong(it) }
        // Write name
        parcel.writeString(name)
        // Write id
        parcel.writeInt(if (id != null) 1 else 0)
        id?.let { parcel.writeLong(it) }
    }

    /** Companion object required for Parcelable */
    companion object CREATOR : Parcelable.Creator<JobFunctionResponseObjectItem> {
        override fun createFromParcel(parcel: Parcel): JobFunctionResponseObjectItem {
            return JobFunctionResponseObjectItem(parcel)
        }

        override fun newArray(size: Int): Array<JobFunctionResponseObjectItem?> {
            return arrayOfNulls(size)
        }
    }
}
