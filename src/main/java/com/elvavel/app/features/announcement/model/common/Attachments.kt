/*
 * Describes one announcement attachment and implements Parcelable by hand so it can be passed
 * between Android components. writeToParcel and createFromParcel must keep the same field order:
 * id, size, name, format, url.
 */
package com.elvavel.app.features.announcement.model.common

import android.os.Parcel
import android.os.Parcelable

data class Attachments(

	val id: Long?=null,

	val size: Double?=null,

	val name: String?=null,

	val format: String?=null,

	val url: String?=null
):Parcelable{

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable number is written as a presence int of 1 or 0, and its value is written
		// only when present. For example, a null id writes only 0.
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}
		if (size != null) {
			parcel.writeInt(1)
			parcel.writeDouble(size)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		parcel.writeString(format)
		parcel.writeString(url)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Attachments> {
		override fun createFromParcel(parcel: Parcel): Attachments {
			// A leading int flag marks whether each nullable number is present
			return Attachments(
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Attachments?> {
			return arrayOfNulls(size)
		}
	}
}
