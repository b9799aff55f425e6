/*
 * Stores a location name and id and lets it be passed between Android components as a Parcelable.
 * writeToParcel writes the name, then an int presence flag with the id only when one is set.
 * Creator reads the fields back in that same order.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class Location(

    val name: String? = null,

    val id: Long? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The name is written first and the id after it; createFromParcel must keep this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<Location> {
        override fun createFromParcel(source: Parcel): Location {
            val name = source.readString()
            // A flag of 0 means no id was written, so the long is read only when the flag is
            // nonzero.
            val id = if (source.readInt() != 0) source.readLong() else null
            return Location(name, id)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = Creator()
    }
}
