/*
 * Parcels an optional customer id, a type string and an optional internal recruiter id, encoding
 * each nullable Long as an int flag followed by the long only when it is present.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

class SourceDetail(
	val customerId: Long? = null,
	val type: String? = null,
	val internalRecruiterId: Long? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// For example, a customerId of 5 writes 1 then 5L, while null writes just 0.
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(type)
		if (internalRecruiterId != null) {
			parcel.writeInt(1)
			parcel.writeLong(internalRecruiterId)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SourceDetail> {
		override fun createFromParcel(parcel: Parcel): SourceDetail {
			// Reads flag and long, then the string, then flag and long, mirroring writeToParcel.
			return SourceDetail(
				if (parcel.readInt() != 0) parcel.readLong() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null
			)
		}

		override fun newArray(size: Int): Array<SourceDetail?> {
			return arrayOfNulls(size)
		}
	}
}
