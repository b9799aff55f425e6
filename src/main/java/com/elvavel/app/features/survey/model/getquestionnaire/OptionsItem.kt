/*
 * Parcelable answer option holding an image URL, id, value and order. writeToParcel and CREATOR
 * read and write the same sequence, with an int presence marker before id and before order.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable

data class OptionsItem(
	val imageUrl: String? = null,

	val id: Long? = null,

	val value: String? = null,

	var order: Int? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(imageUrl)
		if (id == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(id)
		}
		parcel.writeString(value)
		// order is a var, so Kotlin cannot smart-cast it after this check and the !! is needed. A
		// marker of 1 is always followed by the int.
		if (order == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(order!!)
		}
	}

	companion object CREATOR : Parcelable.Creator<OptionsItem> {
		override fun createFromParcel(parcel: Parcel): OptionsItem {
			return OptionsItem(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<OptionsItem?> {
			return arrayOfNulls(size)
		}
	}
}
