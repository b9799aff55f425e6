/*
 * Carries a candidate's contact details, experience, scores, resume and preview URL list across
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, because the parcel holds no names. Strings and the string list carry null
 * themselves, while the nullable numbers and the nested Resume each need an int flag.
 */
package com.elvavel.app.features.recruit.model.InterviewListResponse

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.recruit.model.CandidateDetail.Resume

data class CandidateInfo(
    val phone: String? = null,
    val name: String? = null,
    val experience_months: Int? = null,
    val completionScore: Double? = null,
    val id: String? = null,
    val resumeScore: Double? = null,
    val email: String? = null,
    val currentEmployer: String? = null,
    val resume: Resume? = null,
    val resumePreviewUrls: List<String>? = null
) : Parcelable {

    // Nullable numbers and the resume are preceded by a presence flag (1 = value follows, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(name)
        if (experience_months != null) {
            parcel.writeInt(1)
            parcel.writeInt(experience_months)
        } else {
            parcel.writeInt(0)
        }
        if (completionScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(completionScore)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        if (resumeScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(resumeScore)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeString(currentEmployer)
        if (resume != null) {
            parcel.writeInt(1)
            // The nested Resume writes its own fields right after the flag. Its layout must match
            // Resume.CREATOR, which the reader calls at this same position.
            resume.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // writeStringList stores a length, with -1 standing for null, and createStringArrayList
        // reads it back. A null list therefore returns as null, and an empty list returns as
        // empty.
        parcel.writeStringList(resumePreviewUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CandidateInfo> {
        override fun createFromParcel(parcel: Parcel): CandidateInfo {
            // The arguments mirror the write order. For example, a 0 flag at the resume position
            // skips Resume.CREATOR, so the next value read is the URL list's length.
            return CandidateInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Resume.CREATOR.createFromParcel(parcel) as Resume else null,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<CandidateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
