/*
 * Parcels a mutable name and an optional round number, writing the name and then a flagged long,
 * and reading them back in that order.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class TestScheduleMetaData(
	var name: String? = null,
	var round: Long? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		// The value is copied to a local because a var property cannot be smart-cast to non-null.
		val round = this.round
		if (round != null) {
			parcel.writeInt(1)
			parcel.writeLong(round)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TestScheduleMetaData> {
		override fun createFromParcel(parcel: Parcel): TestScheduleMetaData {
			return TestScheduleMetaData(
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null
			)
		}

		override fun newArray(size: Int): Array<TestScheduleMetaData?> {
			return arrayOfNulls(size)
		}
	}
}
