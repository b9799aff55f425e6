/*
 * Tag entry that Android can pass between components by flattening its four nullable fields into a
 * Parcel and rebuilding them in the same order.
 */
package com.elvavel.app.base.model.tag

import android.os.Parcel
import android.os.Parcelable

data class TagResponseItem(
    val customerId: Long? = null,
    val name: String? = null,
    val id: Long? = null,
    val type: String? = null
) : Parcelable {

    // Nullable longs are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so it compiles to the static CREATOR field that Parcelable
     * reconstruction looks up.
     */
    companion object CREATOR : Parcelable.Creator<TagResponseItem> {
        override fun createFromParcel(parcel: Parcel): TagResponseItem {
            // Reads must mirror writeToParcel exactly: flag then long for customerId, name, flag
            // then long for id, then type; a zero flag yields null and no long is read.
            return TagResponseItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TagResponseItem?> {
            return arrayOfNulls(size)
        }
    }
}
