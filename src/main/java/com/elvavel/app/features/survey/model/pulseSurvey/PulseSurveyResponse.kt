/*
 * Holds a pulse survey answer with its ids and makes it Parcelable. The response string is written
 * directly. Each Long id is preceded by an int flag, 0 for null and 1 for present, and the
 * constructor reads them back in the same order, so any field change must be made in both places.
 */
package com.elvavel.app.features.survey.model.pulseSurvey

import android.os.Parcel
import android.os.Parcelable

data class PulseSurveyResponse(
		val response: String?,
		val pulseId: Long?,
		val userId: Long?,
		val teamId: Long?,
		val customerId: Long?
) : Parcelable {
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readLong(),
			if (parcel.readInt() == 0) null else parcel.readLong(),
			if (parcel.readInt() == 0) null else parcel.readLong(),
			if (parcel.readInt() == 0) null else parcel.readLong()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(response)
		// A null pulseId writes only the 0 flag and no long, so the reader skips its readLong.
		if (pulseId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(pulseId)
		}
		if (userId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(userId)
		}
		if (teamId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(teamId)
		}
		if (customerId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PulseSurveyResponse> {
		override fun createFromParcel(parcel: Parcel): PulseSurveyResponse {
			return PulseSurveyResponse(parcel)
		}

		override fun newArray(size: Int): Array<PulseSurveyResponse?> {
			return arrayOfNulls(size)
		}
	}
}
