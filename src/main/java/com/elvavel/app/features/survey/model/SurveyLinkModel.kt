/*
 * Holds a survey link's display text, id and link text, and parcels them in that order with a
 * presence flag before the id. createFromParcel reads back the same sequence.
 */
package com.elvavel.app.features.survey.model

import android.os.Parcel
import android.os.Parcelable

data class SurveyLinkModel(
        var displayText: String? = null,
        var id: Long? = null,
        var surveyLinkText: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayText)
        // The local copy of the mutable id allows the smart cast. Writing 1 and then the long, or
        // 0 alone, lets the reader return null for a missing id.
        val id = this.id
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(surveyLinkText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SurveyLinkModel> {
        override fun createFromParcel(parcel: Parcel): SurveyLinkModel {
            // The read order must match the writer: string, flag, optional long, string. Reading
            // the link text before the flag would shift every later value.
            return SurveyLinkModel(
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SurveyLinkModel?> {
            return arrayOfNulls(size)
        }
    }
}
