/*
 * Holds a contributor's answer as text plus an optional number. It is parcelled as the text first
 * and then a flagged int, and createFromParcel reads them back in that order.
 */
package com.elvavel.app.features.survey.model

import android.os.Parcel
import android.os.Parcelable

data class ContributorResponse(
    val responseText: String? = null,
    val responseValue: Int? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(responseText)
        // The presence flag goes before the value. A missing responseValue therefore takes up a
        // single int and is read back as null, not as 0.
        if (responseValue != null) {
            dest.writeInt(1)
            dest.writeInt(responseValue)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContributorResponse> {
        override fun createFromParcel(parcel: Parcel): ContributorResponse {
            return ContributorResponse(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ContributorResponse?> {
            return arrayOfNulls(size)
        }
    }
}
