/*
 * Pairs an optional company name with an optional id and makes them Parcelable, writing and
 * reading the name first and the id second.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class Company(
    val company: String? = null,
    val id: Long? = null
) : Parcelable {
    /**
     * Reads the name, then a presence flag, and reads the id only when that flag is nonzero.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(company)
        // writeLong takes no null, so a 1 or 0 flag comes first and a null id writes only 0.
        id?.let { dest.writeInt(1); dest.writeLong(it) } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Company> = object : Parcelable.Creator<Company> {
            override fun createFromParcel(parcel: Parcel) = Company(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Company>(size)
        }
    }
}
