/*
 * Describes one identification type entry and parcels it by hand. The nullable boolean and the two
 * nullable longs each get an int presence flag before their value. The two strings are written
 * directly, because Parcel string writes already carry null. The Creator reads everything back in
 * the same order.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcel
import android.os.Parcelable

data class IdentificationType(
        val active: Boolean? = null,
        val customerId: Long? = null,
        val id: Long? = null,
        val entityType: String? = null,
        val entityValue: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<IdentificationType> {
        override fun createFromParcel(source: Parcel): IdentificationType = with(source) {
            // For example, active = null, customerId = 5 and id = 7 are written as 0, 1, 5, 1, 7
            // and read back as null, 5, 7.
            IdentificationType(
                    if (readInt() != 0) readInt() != 0 else null,
                    if (readInt() != 0) readLong() else null,
                    if (readInt() != 0) readLong() else null,
                    readString(),
                    readString()
            )
        }

        override fun newArray(size: Int): Array<IdentificationType?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (active != null) {
                writeInt(1)
                writeInt(if (active) 1 else 0)
            } else {
                writeInt(0)
            }
            if (customerId != null) {
                writeInt(1)
                writeLong(customerId)
            } else {
                writeInt(0)
            }
            if (id != null) {
                writeInt(1)
                writeLong(id)
            } else {
                writeInt(0)
            }
            // The strings come last and have no flag, so reorder them only together with
            // createFromParcel.
            writeString(entityType)
            writeString(entityValue)
        }
    }
}
