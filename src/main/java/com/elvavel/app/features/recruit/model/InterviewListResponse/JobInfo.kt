/*
 * Carries a job's code, id and title and parcels them as three strings. Null strings pass through
 * without flags.
 */
package com.elvavel.app.features.recruit.model.InterviewListResponse

import android.os.Parcel
import android.os.Parcelable

data class JobInfo(
    val code: String? = null,
    val id: String? = null,
    val title: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobInfo> {
        override fun createFromParcel(parcel: Parcel): JobInfo {
            // The reads follow the write order of code, id, title.
            return JobInfo(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<JobInfo?> {
            return arrayOfNulls(size)
        }
    }
}
