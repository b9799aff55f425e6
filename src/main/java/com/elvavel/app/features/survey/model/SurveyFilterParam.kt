/*
 * Holds the sorting choices for a survey list, a sort string and a sorting index. They are
 * parcelled as a string followed by a flagged int.
 */
package com.elvavel.app.features.survey.model

import android.os.Parcel
import android.os.Parcelable

data class SurveyFilterParam(
    var sort: String? = "endDate,desc",
    var sortingIndex: Int? = 3
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sort)
        // The mutable property is copied into a local so that the null check and the write see the
        // same value and the smart cast to Int compiles.
        val sortingIndex = this.sortingIndex
        if (sortingIndex != null) {
            dest.writeInt(1)
            dest.writeInt(sortingIndex)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SurveyFilterParam> {
        override fun createFromParcel(parcel: Parcel): SurveyFilterParam {
            return SurveyFilterParam(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<SurveyFilterParam?> {
            return arrayOfNulls(size)
        }
    }
}
