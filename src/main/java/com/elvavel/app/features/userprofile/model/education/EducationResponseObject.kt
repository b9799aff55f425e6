/*
 * Carries a customer's education info, two ids and an edit flag, with Parcelable written by hand.
 * writeToParcel writes the fields in declaration order, and each field is followed by its value
 * only when present. The nested EducationInfo writes its own format inline between those fields.
 * The Parcel constructor must read in exactly that order. For the Boolean, true writes 1 then 1,
 * false writes 1 then 0, and null writes just 0.
 */
package com.elvavel.app.features.userprofile.model.education

import android.os.Parcel
import android.os.Parcelable

data class EducationResponseObject(

    val educationInfo: EducationInfo? = null,
    val customerId: Long? = null,
    val editEnabled: Boolean? = null,
    val userId: Long? = null
): Parcelable {
    /**
     * Each readInt() != 0 consumes a presence flag before the value it guards. If these arguments
     * are reordered, the fields no longer line up with what writeToParcel wrote.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) EducationInfo.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
        if (educationInfo != null) {
            parcel.writeInt(1)
            educationInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (editEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (editEnabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationResponseObject> {
        override fun createFromParcel(parcel: Parcel): EducationResponseObject {
            return EducationResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<EducationResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
