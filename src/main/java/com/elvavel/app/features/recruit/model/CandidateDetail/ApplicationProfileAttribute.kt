/*
 * Carries one optional id and makes it Parcelable. CREATOR rebuilds it through the private
 * constructor, which reads the fields back in the order writeToParcel wrote them.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class ApplicationProfileAttribute(
    val entityId: Long? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 1 or 0 marks presence, so 42 is written as 1 then 42, and null as a single 0.
        entityId?.let { dest.writeInt(1); dest.writeLong(it) } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationProfileAttribute> = object : Parcelable.Creator<ApplicationProfileAttribute> {
            override fun createFromParcel(parcel: Parcel) = ApplicationProfileAttribute(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ApplicationProfileAttribute>(size)
        }
    }
}
