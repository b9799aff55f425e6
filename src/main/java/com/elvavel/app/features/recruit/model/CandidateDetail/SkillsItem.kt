/*
 * Moves a skill name and optional years of experience through an Android Parcel, and writeToParcel
 * and createFromParcel must handle the fields in matching order.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class SkillsItem(
	val skillName: String? = null,
	val expYears: Double? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(skillName)
		// A present value is written as flag 1 then the double, and a null as flag 0 alone, since
		// a null has no primitive double form.
		if (expYears != null) {
			parcel.writeInt(1)
			parcel.writeDouble(expYears)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SkillsItem> {
		override fun createFromParcel(parcel: Parcel): SkillsItem {
			return SkillsItem(
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readDouble() else null
			)
		}

		override fun newArray(size: Int): Array<SkillsItem?> {
			return arrayOfNulls(size)
		}
	}
}
