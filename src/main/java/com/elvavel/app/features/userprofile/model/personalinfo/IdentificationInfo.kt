/*
 * Holds an access type and a nullable list of nullable VisaValueItem entries, and writes them to
 * and reads them from an Android Parcel by hand. writeToParcel and Creator.createFromParcel must
 * agree on the layout: the access type string, then a flag saying whether the list is present,
 * then the size, then for each entry a presence flag followed by that item's own parcel data.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class IdentificationInfo(val accessType: String? = null,
                              val value: MutableList<VisaValueItem?>? = ArrayList()) : Parcelable {


    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(accessType)
            // Each nullable entry is preceded by a presence flag
            if (value != null) {
                writeInt(1)
                writeInt(value.size)
                for (item in value) {
                    if (item != null) {
                        writeInt(1)
                        item.writeToParcel(this, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<IdentificationInfo> {
        override fun createFromParcel(source: Parcel): IdentificationInfo = with(source) {
            val accessType = readString()
            var list: ArrayList<VisaValueItem?>? = null
            // A zero flag leaves the list null, so a null list comes back as null and not as an
            // empty list. An empty list is written as 1, 0 and comes back as an empty ArrayList,
            // because the loop never runs.
            if (readInt() != 0) {
                var size = readInt()
                list = ArrayList(size)
                while (size != 0) {
                    // Each present entry is read through the parcelize creator for VisaValueItem,
                    // so its layout must match what item.writeToParcel wrote.
                    list.add(if (readInt() != 0) parcelableCreator<VisaValueItem>().createFromParcel(this) as VisaValueItem else null)
                    size--
                }
            }
            IdentificationInfo(accessType, list)
        }

        override fun newArray(size: Int): Array<IdentificationInfo?> = arrayOfNulls(size)
    }
}
