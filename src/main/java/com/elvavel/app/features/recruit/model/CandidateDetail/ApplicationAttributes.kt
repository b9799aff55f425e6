/*
 * Wraps an optional list of profile attributes and writes it to a Parcel as a presence flag, then
 * the list size, then a flag plus the attribute for each element; createFromParcel reads this back
 * in the same order.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class ApplicationAttributes(

	val profileInfo: List<ApplicationProfileAttribute?>? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (profileInfo != null) {
			parcel.writeInt(1)
			parcel.writeInt(profileInfo.size) // Write size of the list

			// For [a, null] the parcel gets 1, 2, 1, a's fields, 0. An empty list writes 1 then 0
			// and is read back as an empty list, not null.
			for (attribute in profileInfo) {
				if (attribute != null) {
					parcel.writeInt(1)
					attribute.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Naming the companion CREATOR gives the class the static CREATOR field that Android requires.
	 */
	companion object CREATOR : Parcelable.Creator<ApplicationAttributes> {
		override fun createFromParcel(parcel: Parcel): ApplicationAttributes {
			if (parcel.readInt() != 0) {
				val size = parcel.readInt() // Read list size
				val profileInfo = ArrayList<ApplicationProfileAttribute?>(size)
				for (i in 0 until size) {
					if (parcel.readInt() != 0) {
						profileInfo.add(ApplicationProfileAttribute.CREATOR.createFromParcel(parcel) as ApplicationProfileAttribute)
					} else {
						profileInfo.add(null)
					}
				}
				return ApplicationAttributes(profileInfo)
			}
			return ApplicationAttributes(null)
		}

		override fun newArray(size: Int): Array<ApplicationAttributes?> {
			return arrayOfNulls(size)
		}
	}
}
