/*
 * Holds one entry of a candidate's work history and converts it to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel use one fixed field order, the constructor order, so
 * a reader works only if it takes values in exactly that sequence. Nullable numbers, booleans and
 * nested objects each get an int presence flag first, while strings rely on Parcel's own null
 * handling.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem

data class ExperienceItem(
	val companyIsOthers: Boolean? = null,
	val companyExperienceInYears: Int? = null,
	val employeeType: String? = null,
	val countryCityDetail: LocationItem? = null,
	val company: Company? = null,
	val designation: String? = null,
	val isCurEmployer: Boolean? = null,
	val rolesAndResponsibilities: String? = null,
	val companyExperienceInMonths: Int? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A present Boolean takes two ints, the flag 1 and then 1 or 0, so false writes 1,0 and
		// null writes only 0.
		if (companyIsOthers != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (companyIsOthers) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (companyExperienceInYears != null) {
			parcel.writeInt(1)
			parcel.writeInt(companyExperienceInYears)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(employeeType)
		if (countryCityDetail != null) {
			parcel.writeInt(1)
			// LocationItem writes its own fields inline after the flag, so the reader must pass
			// the same Parcel to LocationItem.CREATOR at this position.
			countryCityDetail.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (this.company != null) {
			parcel.writeInt(1)
			this.company.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(designation)
		if (isCurEmployer != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (isCurEmployer) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(rolesAndResponsibilities)
		if (companyExperienceInMonths != null) {
			parcel.writeInt(1)
			parcel.writeInt(companyExperienceInMonths)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<ExperienceItem> {
		override fun createFromParcel(parcel: Parcel): ExperienceItem {
			// Kotlin evaluates arguments left to right, so each readInt flag decides whether the
			// next value is read, and a 0 flag gives null without reading anything more.
			return ExperienceItem(
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null, if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(), if (parcel.readInt() != 0) LocationItem.CREATOR.createFromParcel(
					parcel
				) else null, if (parcel.readInt() != 0) {
					Company.CREATOR.createFromParcel(
						parcel
					)
				} else {
					null
				}, parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null, parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() else null
			)
		}

		override fun newArray(size: Int): Array<ExperienceItem?> {
			return arrayOfNulls(size)
		}
	}
}
