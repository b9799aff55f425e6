/*
 * Holds one application's round, scores, id and date as nullable fields, and lets it be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order. The parcel holds no
 * field names, so both sides must change together.
 */
package com.elvavel.app.features.recruit.model.InterviewListResponse

import android.os.Parcel
import android.os.Parcelable

data class ApplicationInfo(
    val round: Int? = null,
    val testScore: Double? = null,
    val id: String? = null,
    val interviewScore: Double? = null,
    val applicationDate: Long? = null,
    val consolidatedScore: Double? = null
) : Parcelable {

    // Each nullable number is preceded by a presence flag (1 = value follows, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (round != null) {
            parcel.writeInt(1)
            parcel.writeInt(round)
        } else {
            parcel.writeInt(0)
        }
        if (testScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(testScore)
        } else {
            parcel.writeInt(0)
        }
        // The id needs no flag because writeString records a null string itself.
        parcel.writeString(id)
        if (interviewScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(interviewScore)
        } else {
            parcel.writeInt(0)
        }
        if (applicationDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(applicationDate)
        } else {
            parcel.writeInt(0)
        }
        if (consolidatedScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(consolidatedScore)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicationInfo> {
        override fun createFromParcel(parcel: Parcel): ApplicationInfo {
            // Kotlin evaluates these arguments left to right, so each flag is read just before its
            // value. For example, a parcel holding 1, 3, then 0 at the start yields round 3 and a
            // null testScore.
            return ApplicationInfo(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<ApplicationInfo?> {
            return arrayOfNulls(size)
        }
    }

}
