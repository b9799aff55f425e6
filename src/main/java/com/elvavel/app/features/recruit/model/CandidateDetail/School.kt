/*
 * Packs a school name and optional id into an Android Parcel and rebuilds it, with writeToParcel
 * and createFromParcel keeping one field order.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class School(
	val school: String? = null,
	val id: Long? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(school)
		// Flag 1 precedes the long, while a null id writes only flag 0.
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<School> {
		override fun createFromParcel(parcel: Parcel): School {
			return School(
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null
			)
		}

		override fun newArray(size: Int): Array<School?> {
			return arrayOfNulls(size)
		}
	}
}
