/*
 * Holds a salary denomination and its display text as a Parcelable.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import android.os.Parcel
import android.os.Parcelable

data class CurrentSalaryDenomination(
    val displayText  : String? = null,
    val denomination : String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Both strings go out in declaration order, and createFromParcel reads them back in the same
     * order; writeString accepts null, so absent fields survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayText)
        dest.writeString(denomination)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentSalaryDenomination> = object : Parcelable.Creator<CurrentSalaryDenomination> {
            override fun createFromParcel(source: Parcel): CurrentSalaryDenomination = CurrentSalaryDenomination(
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int): Array<CurrentSalaryDenomination?> = arrayOfNulls(size)
        }
    }
}
