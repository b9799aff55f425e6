/*
 * Parcelable referral entry holding candidate contact details, a resume url, an id, a status and
 * an optional nested AppliedFor. Five strings are written first, then the nested record, then the
 * status, and the parcel constructor reads the same sequence.
 */
package com.elvavel.app.features.referral.model.getmyreferrals

import android.os.Parcel
import android.os.Parcelable

data class MyReferralsContentItem(
    val resumeUrl: String? = null,
    val phoneNumber: String? = null,
    val candidateName: String? = null,
    val candidateEmail: String? = null,
    val id: String? = null,
    val appliedFor: AppliedFor? = null,
    val status: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) AppliedFor.createFromParcel(parcel) else null,
        parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resumeUrl)
        parcel.writeString(phoneNumber)
        parcel.writeString(candidateName)
        parcel.writeString(candidateEmail)
        parcel.writeString(id)
        // The nested AppliedFor is written inline by its own writeToParcel after a 1 flag, so
        // AppliedFor's field order becomes part of this layout. A null writes only 0, and reading
        // then goes straight to status.
        if (appliedFor != null) {
            parcel.writeInt(1)
            appliedFor.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
    }

    companion object CREATOR : Parcelable.Creator<MyReferralsContentItem> {
        override fun createFromParcel(parcel: Parcel) = MyReferralsContentItem(parcel)
        override fun newArray(size: Int): Array<MyReferralsContentItem?> = arrayOfNulls(size)
    }
}
