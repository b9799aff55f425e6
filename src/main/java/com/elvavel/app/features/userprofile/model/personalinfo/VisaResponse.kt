/*
 * Carries a customer's visa record and parcels it by hand so it can pass between Android
 * components. Each nullable field is written as an int presence flag, then its value, and the
 * parcel constructor reads them back in that order.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcel
import android.os.Parcelable

data class VisaResponse(
    val customerId: Long?=null,
    val editEnabled: Boolean?=null,
    val userId: Long?=null,
    val visaInfo: VisaInfo?=null
) : Parcelable {
    /**
     * Reads must match writeToParcel's order exactly; a zero flag yields null, so reordering
     * either side misaligns every later read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) VisaInfo.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            customerId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            editEnabled?.let {
                writeInt(1)
                // A Boolean goes out as 1 or 0 after its presence flag, e.g. false becomes 1 then
                // 0.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            userId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            visaInfo?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VisaResponse> {
        override fun createFromParcel(parcel: Parcel): VisaResponse {
            return VisaResponse(parcel)
        }

        override fun newArray(size: Int): Array<VisaResponse?> {
            return arrayOfNulls(size)
        }
    }
}
