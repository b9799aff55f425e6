/*
 * Holds one interview's candidate, job, application, timing, status and stage data, and flattens
 * it into an Android Parcel by hand so it can pass between components. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep, with each field written and read in constructor
 * order. Nested objects delegate to their own parcel methods. Strings use writeString/readString,
 * which carry null themselves, so they get no flag. Changing a field on one side only shifts every
 * later read.
 */
package com.elvavel.app.features.recruit.model.InterviewListResponse

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.InterviewStage

data class InterviewResponse(
    val candidateInfo: CandidateInfo? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val jobInfo: JobInfo? = null,
    val applicationInfo: ApplicationInfo? = null,
    val scheduleId: String? = null,
    var interviewType: String? = null,
    var status: String? = null,
    var qualified: Boolean? = null,
    val interviewStage: InterviewStage? = null,
    val onlineInterviewUrl: String? = null
) : Parcelable {

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        candidateInfo?.let {
            parcel.writeInt(1)
            // The nested fields follow the flag inline, so createFromParcel must call the matching
            // CREATOR at this same position.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        startTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        endTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        jobInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        applicationInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(scheduleId)
        parcel.writeString(interviewType)
        parcel.writeString(status)

        qualified?.let {
            parcel.writeInt(1)
            // A Boolean takes two ints when present: true writes 1,1 and false writes 1,0. Null
            // writes a single 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        interviewStage?.let {
            parcel.writeInt(1)
            // This is read back through parcelableCreator, so InterviewStage's own CREATOR must
            // read what its writeToParcel writes here.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(onlineInterviewUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InterviewResponse> {
        override fun createFromParcel(parcel: Parcel): InterviewResponse {
            // The arguments are positional and follow the write order above. Each flagged value
            // reads its int flag before the optional payload.
            return InterviewResponse(
                parcel.readInt().let { if (it != 0) CandidateInfo.CREATOR.createFromParcel(parcel) else null },
                parcel.readInt().let { if (it != 0) parcel.readLong() else null },
                parcel.readInt().let { if (it != 0) parcel.readLong() else null },
                parcel.readInt().let { if (it != 0) JobInfo.CREATOR.createFromParcel(parcel) else null },
                parcel.readInt().let { if (it != 0) ApplicationInfo.CREATOR.createFromParcel(parcel) else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
                parcel.readInt().let { if (it != 0) parcelableCreator<InterviewStage>().createFromParcel(parcel) else null },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InterviewResponse?> {
            return arrayOfNulls(size)
        }
    }
}
