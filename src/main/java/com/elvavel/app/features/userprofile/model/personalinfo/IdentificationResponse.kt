/*
 * Wraps an IdentificationInfo with a customer id, a user id and an edit flag, and parcels them by
 * hand. Every field is nullable, so each is written as an int presence flag (1 or 0), followed by
 * its value only when it is present. createFromParcel reads the fields back in the same order:
 * info, customerId, editEnabled, userId.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcel
import android.os.Parcelable

data class IdentificationResponse(
        val identificationInfo: IdentificationInfo? = null,
        val customerId: Long? = null,
        val editEnabled: Boolean? = null,
        val userId: Long? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<IdentificationResponse> {
        override fun newArray(size: Int): Array<IdentificationResponse?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): IdentificationResponse = with(source) {
            // Constructor arguments are evaluated left to right, which keeps the reads in write
            // order. For example, editEnabled = true was written as 1, 1 and reads back as true,
            // while a null userId was written as 0 and reads back as null.
            IdentificationResponse(
                    if (readInt() != 0) IdentificationInfo.CREATOR.createFromParcel(this) else null,
                    if (readInt() != 0) readLong() else null,
                    if (readInt() != 0) readInt() != 0 else null,
                    if (readInt() != 0) readLong() else null
            )
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (identificationInfo != null) {
                writeInt(1)
                // The nested info is written inline, so any change to IdentificationInfo's parcel
                // layout also changes this parcel.
                identificationInfo.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (customerId != null) {
                writeInt(1)
                writeLong(customerId)
            } else {
                writeInt(0)
            }
            if (editEnabled != null) {
                writeInt(1)
                // Parcel has no boolean write here, so the value goes out as int 1 or 0 after the
                // presence flag.
                writeInt(if (editEnabled) 1 else 0)
            } else {
                writeInt(0)
            }
            if (userId != null) {
                writeInt(1)
                writeLong(userId)
            } else {
                writeInt(0)
            }
        }
    }
}
