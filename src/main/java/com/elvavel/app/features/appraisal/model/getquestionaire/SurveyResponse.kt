/*
 * Pairs an optional SurveyInstance with a user distribution code for parceling. The instance's own
 * fields are written inline into the same parcel rather than as a separate Parcelable entry.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class SurveyResponse(
    val instance: SurveyInstance? = null,
    val userDistributionCode: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1/0 flag records whether instance data follows. When it is 0, nothing of
        // SurveyInstance is written, so the reader must check the flag before calling its creator.
        if (instance != null) {
            parcel.writeInt(1)
            instance.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userDistributionCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SurveyResponse> {
        /**
         * The nested read consumes exactly the two strings SurveyInstance wrote, leaving the
         * parcel positioned at userDistributionCode.
         */
        override fun createFromParcel(parcel: Parcel): SurveyResponse =
            SurveyResponse(
                if (parcel.readInt() != 0) SurveyInstance.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )

        override fun newArray(size: Int): Array<SurveyResponse?> = arrayOfNulls(size)
    }
}
