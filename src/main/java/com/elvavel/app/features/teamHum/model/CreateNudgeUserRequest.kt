/*
 * A nudge type and a nudge decision type carried through a Parcel by hand-written Parcelable
 * methods. writeToParcel writes the two strings in a fixed order, and createFromParcel must read
 * them back in that same order.
 */
package com.elvavel.app.features.teamHum.model

import android.os.Parcel
import android.os.Parcelable

data class CreateNudgeUserRequest(
    val nudgeType: String? = null,
    val nudgeDecisionType: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nudgeType)
        parcel.writeString(nudgeDecisionType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateNudgeUserRequest> {
        override fun createFromParcel(`in`: Parcel): CreateNudgeUserRequest {
            // Both values are read with readString, so null values written earlier come back as
            // null.
            return CreateNudgeUserRequest(`in`.readString(), `in`.readString())
        }

        override fun newArray(size: Int): Array<CreateNudgeUserRequest?> {
            return arrayOfNulls(size)
        }
    }
}
