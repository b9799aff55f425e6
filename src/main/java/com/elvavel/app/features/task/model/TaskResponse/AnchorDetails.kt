/*
 * Lets an anchor's access type, names, entity type and ids cross Android Parcel boundaries.
 * writeToParcel and the Parcel constructor must use the same field order, with each nullable id
 * written as an int flag and then the long.
 */
package com.elvavel.app.features.task.model.TaskResponse

import android.os.Parcel
import android.os.Parcelable

data class AnchorDetails(
    val accessType: String? = null,
    val parentName: String? = null,
    val entityType: String? = null,
    val name: String? = null,
    val id: Long? = null,
    val parentId: Long? = null,
) : Parcelable {
    // Nullable longs are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
    ) {
    }

    /**
     * The four strings are written first, in declaration order. The constructor reads them back in
     * this same order, so reordering either side scrambles the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessType)
        dest.writeString(parentName)
        dest.writeString(entityType)
        dest.writeString(name)
        // Example: id = 5 writes 1 then 5, while id = null writes only 0, so the reader skips the
        // long.
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        if (parentId != null) {
            dest.writeInt(1)
            dest.writeLong(parentId)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnchorDetails> {
        override fun createFromParcel(parcel: Parcel): AnchorDetails {
            return AnchorDetails(parcel)
        }

        override fun newArray(size: Int): Array<AnchorDetails?> {
            return arrayOfNulls(size)
        }
    }
}
