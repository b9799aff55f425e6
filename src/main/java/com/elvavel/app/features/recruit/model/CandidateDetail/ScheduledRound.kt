/*
 * Holds the timing, round number and links of one scheduled round in mutable fields, and moves
 * them through a Parcel with presence flags for the Long and Boolean fields.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class ScheduledRound(
	var start: Long? = null,
	var end: Long? = null,
	var round: Long? = null,
	var testLink: String? = null,
	var interviewLink: String? = null,
	var addMeetLink: Boolean? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Copying the var into a local lets Kotlin smart-cast it to non-null, which it will not do
		// for a mutable property that could change between the check and the write.
		val start = this.start
		if (start != null) {
			parcel.writeInt(1)
			parcel.writeLong(start)
		} else {
			parcel.writeInt(0)
		}
		val end = this.end
		if (end != null) {
			parcel.writeInt(1)
			parcel.writeLong(end)
		} else {
			parcel.writeInt(0)
		}
		val round = this.round
		if (round != null) {
			parcel.writeInt(1)
			parcel.writeLong(round)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(testLink)
		parcel.writeString(interviewLink)
		val addMeetLink = this.addMeetLink
		if (addMeetLink != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (addMeetLink) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<ScheduledRound> {
		override fun createFromParcel(parcel: Parcel): ScheduledRound {
			// Reads follow the write order: three flagged Longs, two strings, then a flagged
			// Boolean where any nonzero int means true.
			return ScheduledRound(
				if (parcel.readInt() != 0) parcel.readLong() else null, if (parcel.readInt() != 0) {
					parcel.readLong()
				} else {
					null
				}, if (parcel.readInt() != 0) parcel.readLong() else null, parcel.readString(),
				parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			)
		}

		override fun newArray(size: Int): Array<ScheduledRound?> {
			return arrayOfNulls(size)
		}
	}
}
