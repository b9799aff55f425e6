/*
 * Carries an assessment id, a tracking code and a questionnaire id between Android components as a
 * Parcelable. writeToParcel and the parcel constructor must read and write in the same order: a
 * presence int and then the long for the first id, the string, and then the same pair for the
 * second id. CREATOR rebuilds each instance through that constructor.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class AssessmentConfigModel(
    val assessmentId: Long? = null,
    var qnaTrackingCode: String? = null,
    val questionnaireId: Long? = null
) : Parcelable {
    // Nullable longs are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (assessmentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(assessmentId)
        } else {
            // Only the zero flag is written, so the reader skips readLong and restores null.
            parcel.writeInt(0)
        }
        parcel.writeString(qnaTrackingCode)
        if (questionnaireId != null) {
            parcel.writeInt(1)
            parcel.writeLong(questionnaireId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssessmentConfigModel> {
        override fun createFromParcel(parcel: Parcel): AssessmentConfigModel {
            return AssessmentConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<AssessmentConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
