/*
 * Holds a list of emergency contacts with an access type and makes the object Parcelable by hand.
 * The list and each of its entries carry presence ints, so both a null list and null entries
 * survive the round trip. Each entry is written and read through EmergencyContactValueItem.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcel
import android.os.Parcelable

data class EmergencyContacts(
	val accessType: String? = null,

	val value: MutableList<EmergencyContactValueItem?>? = ArrayList()
): Parcelable
{
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		// Presence flag, then the size, then a presence flag before each item
		if (parcel.readInt() != 0) {
			val size = parcel.readInt()
			// The list is sized to the written count. For example, a list written as [a, null]
			// reads back as two elements with a null second element.
			ArrayList<EmergencyContactValueItem?>(size).apply {
				repeat(size) {
					add(if (parcel.readInt() != 0) EmergencyContactValueItem.CREATOR.createFromParcel(parcel) else null)
				}
			}
		} else null
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(accessType)
		if (value != null) {
			parcel.writeInt(1)
			parcel.writeInt(value.size)
			for (item in value) {
				if (item != null) {
					parcel.writeInt(1)
					item.writeToParcel(parcel, 0)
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

	companion object CREATOR : Parcelable.Creator<EmergencyContacts> {
		override fun createFromParcel(parcel: Parcel): EmergencyContacts {
			return EmergencyContacts(parcel)
		}

		override fun newArray(size: Int): Array<EmergencyContacts?> {
			return arrayOfNulls(size)
		}
	}
}
