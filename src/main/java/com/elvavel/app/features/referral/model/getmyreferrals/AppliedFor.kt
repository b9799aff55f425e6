/*
 * Parcelable record of one application: job code, jdId, name, application date as a Long, state
 * and application id. writeToParcel and the parcel constructor share one fixed field order, so
 * adding or reordering a field means changing both together.
 */
package com.elvavel.app.features.referral.model.getmyreferrals

import android.os.Parcel
import android.os.Parcelable

data class AppliedFor(
    val code: String? = null,
    val jdId: String? = null,
    val name: String? = null,
    val dateOfApplication: Long? = null,
    val state: String? = null,
    val applicationId: String? = null
) : Parcelable {
    /**
     * dateOfApplication is preceded by an Int flag, and the Long is read only when that flag is
     * nonzero, which keeps the later strings aligned.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(jdId)
        parcel.writeString(name)
        if (dateOfApplication != null) {
            parcel.writeInt(1)
            parcel.writeLong(dateOfApplication)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(state)
        parcel.writeString(applicationId)
    }

    companion object CREATOR : Parcelable.Creator<AppliedFor> {
        override fun createFromParcel(parcel: Parcel) = AppliedFor(parcel)
        override fun newArray(size: Int): Array<AppliedFor?> = arrayOfNulls(size)
    }
}
