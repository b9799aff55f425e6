/*
 * Holds a visa access type and a nullable list of nullable VisaValueItem entries, and makes them
 * Parcelable by hand. writeToParcel and the Parcel constructor must keep the same order:
 * accessType, a list presence flag, the size, then each item's presence flag and its data.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class VisaInfo(val accessType: String? = null,
               val value: MutableList<VisaValueItem?>? = ArrayList()
): Parcelable {
    /**
     * Reads in the order writeToParcel writes, so [item, null] arrives as flag 1, size 2, flag 1
     * with the item's data, then flag 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = ArrayList<VisaValueItem?>(size)
            repeat(size) {
                // A flag of 0 puts null in that slot, so item positions and the list size are
                // kept.
                list.add(if (parcel.readInt() != 0) parcelableCreator<VisaValueItem>().createFromParcel(parcel) as VisaValueItem else null)
            }
            list
        } else null) {
    }

    // A presence flag is written before the list and before each of its items.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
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
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android uses to rebuild
     * VisaInfo.
     */
    companion object CREATOR : Parcelable.Creator<VisaInfo> {
        override fun createFromParcel(parcel: Parcel): VisaInfo {
            return VisaInfo(parcel)
        }

        override fun newArray(size: Int): Array<VisaInfo?> {
            return arrayOfNulls(size)
        }
    }


}
