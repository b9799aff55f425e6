/*
 * Carries an optional recruiter user id through a Parcel as an int presence flag, followed by the
 * Long only when the id is non-null; createFromParcel reads those same steps back.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class Recruiter(
	val userId: Long? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (userId != null) {
			parcel.writeInt(1)
			parcel.writeLong(userId)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<Recruiter> {
		override fun createFromParcel(parcel: Parcel): Recruiter {
			return Recruiter(if (parcel.readInt() != 0) parcel.readLong() else null)
		}

		override fun newArray(size: Int): Array<Recruiter?> {
			return arrayOfNulls(size)
		}
	}
}
