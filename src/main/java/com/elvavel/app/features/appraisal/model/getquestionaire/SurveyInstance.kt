/*
 * Wraps a survey's name and tracking code as a Parcelable. Both strings are written and read back
 * in the same order, and nulls pass through as written.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class SurveyInstance(
    val name: String? = null,
    val trackingCode: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(trackingCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SurveyInstance> {
        /**
         * Reads are positional: the first string becomes name and the second becomes trackingCode,
         * mirroring writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): SurveyInstance =
            SurveyInstance(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<SurveyInstance?> = arrayOfNulls(size)
    }
}
