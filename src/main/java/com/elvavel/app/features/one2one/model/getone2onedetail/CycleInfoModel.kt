/*
 * Carries a cycle's instance id, id and name between Android components by flattening them into a
 * Parcel and rebuilding them through the CREATOR companion.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import android.os.Parcel
import android.os.Parcelable

data class CycleInfoModel(
    val instanceId: Long? = null,
    val id: Long? = null,
    val cycleName: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Long is preceded by an int flag, 1 for present and 0 for null, so a null
        // id comes back as null rather than as a number.
        if (instanceId != null) {
            parcel.writeInt(1)
            parcel.writeLong(instanceId!!)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cycleName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CycleInfoModel> {
        override fun createFromParcel(parcel: Parcel): CycleInfoModel {
            // Reads must follow the write order exactly: flag and instanceId, flag and id, then
            // cycleName; any reordering shifts every later read.
            return CycleInfoModel(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CycleInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
