/*
 * Carries one course category record and flattens it into an Android Parcel and back.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, must read them in exactly that order, or every later field will be misread.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class CourseCatalogueCategoryResponseObject(
    var courseCategory: String? = null,
    var customerId: Int? = null,
    var id: Long? = null,
    var isDeleted: Boolean? = null
) : Parcelable {
    // Each nullable value is preceded by an int flag telling whether it is present.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseCategory)
        // Copied into a local so Kotlin can smart-cast the mutable property to non-null.
        val customerId = customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeInt(customerId)
        } else {
            parcel.writeInt(0)
        }
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val isDeleted = isDeleted
        if (isDeleted != null) {
            parcel.writeInt(1)
            // Booleans travel as an int, so isDeleted = false writes 1 then 0, and the reader
            // turns that 0 back into false.
            parcel.writeInt(if (isDeleted) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up this Parcelable creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<CourseCatalogueCategoryResponseObject> {
        override fun createFromParcel(parcel: Parcel): CourseCatalogueCategoryResponseObject {
            return CourseCatalogueCategoryResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<CourseCatalogueCategoryResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
