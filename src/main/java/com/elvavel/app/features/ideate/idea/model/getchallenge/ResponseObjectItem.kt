/*
 * Makes a nullable challenge record Parcelable by hand. writeToParcel writes the fields in a fixed
 * order, and Creator reads them back in that same order, so the two must change together. Each
 * nullable long travels as an int flag followed by the value.
 */
package com.elvavel.app.features.ideate.idea.model.getchallenge

import android.os.Parcel
import android.os.Parcelable

data class ResponseObjectItem(
	val inviteeType: String? = null,
	val description: String? = null,
	val id: Long? = null,
	val title: String? = null,
	val type: String? = null,
	val startDate: Long? = null,
	val status: String? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(inviteeType)
		parcel.writeString(description)
		// A lone 0 flag stands for null. For example, id 42 is written as 1 and then 42.
		if (id == null) {
			parcel.writeInt(0)
		}
		else {
			parcel.writeInt(1)
			parcel.writeLong(id)
		}
		parcel.writeString(title)
		parcel.writeString(type)
		if (startDate == null) {
			parcel.writeInt(0)
		}
		else {
			parcel.writeInt(1)
			parcel.writeLong(startDate)
		}
		parcel.writeString(status)
	}

	class Creator : Parcelable.Creator<ResponseObjectItem> {
		override fun createFromParcel(parcel: Parcel): ResponseObjectItem {
			// Named arguments are evaluated in the order listed here, which matches the write
			// order. Each readInt flag decides whether a long follows.
			return ResponseObjectItem(
				inviteeType = parcel.readString(),
				description = parcel.readString(),
				id = if (parcel.readInt() != 0) parcel.readLong() else null,
				title = parcel.readString(),
				type = parcel.readString(),
				startDate = if (parcel.readInt() != 0) parcel.readLong() else null,
				status = parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ResponseObjectItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which Android looks up when unparcelling.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<ResponseObjectItem> = Creator()
	}
}
