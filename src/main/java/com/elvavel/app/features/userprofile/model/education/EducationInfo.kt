/*
 * Holds an access type and a nullable list of nullable education entries, with Parcelable written
 * by hand. writeToParcel writes the string, then a flag for whether the list is present, the list
 * size, and then each entry. The Parcel constructor reads these back in the same order, so
 * changing one side means changing the other.
 */
package com.elvavel.app.features.userprofile.model.education

import android.os.Parcel
import android.os.Parcelable

data class EducationInfo(

    val accessType: String? = null,
    val value: MutableList<EducationValueItem?>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = ArrayList<EducationValueItem?>(size)
            repeat(size) {
                // The entry is read by EducationValueItem's own creator, which must consume
                // exactly what its writeToParcel wrote, or every later entry reads from the wrong
                // place.
                list.add(if (parcel.readInt() != 0) EducationValueItem.CREATOR.createFromParcel(parcel) else null)
            }
            list
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        // Each nullable entry is preceded by a presence flag (1 = present, 0 = null)
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value.size)
            for (item in value) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            // A null list is written as a single 0, with no size after it.
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationInfo> {
        override fun createFromParcel(parcel: Parcel): EducationInfo {
            return EducationInfo(parcel)
        }

        override fun newArray(size: Int): Array<EducationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
