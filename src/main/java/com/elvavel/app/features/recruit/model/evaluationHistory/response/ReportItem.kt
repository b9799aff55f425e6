/*
 * Holds one interview evaluation report entry and moves it through an Android Parcel with
 * hand-written code. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order. Most nullable non-string fields get
 * a 1/0 presence int before their value. Any change to the order or encoding must be made the same
 * way in both methods, or every later read takes the wrong bytes.
 */
package com.elvavel.app.features.recruit.model.evaluationHistory.response

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.InterviewStage
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.JobProfile

data class ReportItem(
		val interviewer: UserDetails? = null,
		val score: Double? = null,
		val qualified: Boolean? = null,
		val pros: String? = null,
		val updatedBy: UserDetails? = null,
		val comments: String? = null,
		val jobProfile: JobProfile? = null,
		val overAllScore: Double? = null,
		val name: String? = null,
		val status: String? = null,
		val scoreCard: Map<String, Double?>? = null,
		val cons: String? = null,
		var interviewDate: Long? = null,
		var interviewType: String? = null,
		var round: Long? = null,
		var interviewStage: InterviewStage? = null
): Parcelable {
		/**
		 * Returns 0 because nothing written here is a file descriptor.
		 */
		override fun describeContents(): Int {
				return 0
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
				if (interviewer != null) {
						parcel.writeInt(1)
						// Nested objects use their own layout and are read back by their own
						// creator, so both sides must agree.
						interviewer.writeToParcel(parcel, 0)
				} else {
						parcel.writeInt(0)
				}
				if (score != null) {
						parcel.writeInt(1)
						parcel.writeDouble(score)
				} else {
						parcel.writeInt(0)
				}
				if (qualified != null) {
						parcel.writeInt(1)
						// A present Boolean takes two ints: the presence flag, then the value. For
						// example, false writes 1, 0 and null writes just 0.
						parcel.writeInt(if (qualified) 1 else 0) // Write Boolean as 1 or 0
				} else {
						parcel.writeInt(0)
				}
				// Strings have no presence flag because Parcel.writeString and readString carry
				// null themselves.
				parcel.writeString(pros)
				if (updatedBy != null) {
						parcel.writeInt(1)
						updatedBy.writeToParcel(parcel, 0)
				} else {
						parcel.writeInt(0)
				}
				parcel.writeString(comments)
				if (jobProfile != null) {
						parcel.writeInt(1)
						jobProfile.writeToParcel(parcel, 0)
				} else {
						parcel.writeInt(0)
				}
				if (overAllScore != null) {
						parcel.writeInt(1)
						parcel.writeDouble(overAllScore)
				} else {
						parcel.writeInt(0)
				}
				parcel.writeString(name)
				parcel.writeString(status)
				// Handle the Map<String, Double?> property
				if (scoreCard != null) {
						parcel.writeInt(1)
						// Layout is flag, entry count, then for each entry the key, a value flag
						// and an optional double. For example, {"tech": 4.0, "hr": null} writes 1,
						// 2, "tech", 1, 4.0, "hr", 0.
						parcel.writeInt(scoreCard.size) // Write the size of the map
						for ((key, value) in scoreCard) {
								parcel.writeString(key) // Write the key
								if (value != null) {
										parcel.writeInt(1)
										parcel.writeDouble(value) // Write the value
								} else {
										parcel.writeInt(0)
								}
						}
				} else {
						parcel.writeInt(0)
				}
				parcel.writeString(cons)
				if (interviewDate != null) {
						parcel.writeInt(1)
						// interviewDate is a var, so Kotlin cannot smart-cast it after the null
						// check, and !! gives the non-null Long.
						parcel.writeLong(interviewDate!!)
				} else {
						parcel.writeInt(0)
				}
				parcel.writeString(interviewType)
				if (round != null) {
						parcel.writeInt(1)
						parcel.writeLong(round!!)
				} else {
						parcel.writeInt(0)
				}
				if(interviewStage !=null) {
						parcel.writeInt(1)
						interviewStage!!.writeToParcel(parcel, 0)
				}else{
						parcel.writeInt(0)
				}

		}

    /**
     * Reads each value in exactly the order writeToParcel wrote it. The named arguments are
     * evaluated top to bottom, and that keeps the reads aligned.
     */
    class Creator : Parcelable.Creator<ReportItem> {
        override fun createFromParcel(parcel: Parcel): ReportItem {
            return ReportItem(
                interviewer = if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) as UserDetails else null,
                score = if (parcel.readInt() != 0) parcel.readDouble() else null,
                qualified = if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // Read Boolean
                pros = parcel.readString(),
                updatedBy = if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) as UserDetails else null,
                comments = parcel.readString(),
                jobProfile = if (parcel.readInt() != 0) parcelableCreator<JobProfile>().createFromParcel(parcel) as JobProfile else null,
                overAllScore = if (parcel.readInt() != 0) parcel.readDouble() else null,
                name = parcel.readString(),
                status = parcel.readString(),
                // Handle the Map<String, Double?> property
                scoreCard = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the entries in the order they were written.
                    val map = LinkedHashMap<String, Double?>(size)
                    repeat(size) {
                        // Keys come from a Map with non-null String keys, so a read that stays
                        // aligned never returns null here.
                        val key = parcel.readString()!!
                        val value = if (parcel.readInt() != 0) parcel.readDouble() else null
                        map[key] = value
                    }
                    map
                } else {
                    null
                },
                cons = parcel.readString(),
								interviewDate = if (parcel.readInt() != 0) parcel.readLong() else null,
								interviewType = parcel.readString(),
								round = if (parcel.readInt() != 0) parcel.readLong() else null,
								interviewStage=if (parcel.readInt() != 0) parcelableCreator<InterviewStage>().createFromParcel(parcel) as InterviewStage else null,
            )
        }

        /**
         * The framework fills this null-filled array when it unparcels arrays of reports.
         */
        override fun newArray(size: Int): Array<ReportItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportItem> = Creator()
    }
}
