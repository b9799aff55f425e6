/*
 * Pay-grade entry that can pass through a Parcel: writeToParcel writes a presence flag, then the
 * id only if present, then the key, and CREATOR reads them back in that same order.
 */
package com.elvavel.app.features.userprofile.model.common

import android.os.Parcel
import android.os.Parcelable

data class PayGradeResponseObjectItem(
	val id: Long? = null,
	val key: String? = null
) : Parcelable {
	override fun toString(): String {
		return key ?: ""
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A leading int flag marks whether the id is present
		val id = this.id
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(key)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<PayGradeResponseObjectItem> {
			override fun createFromParcel(parcel: Parcel): PayGradeResponseObjectItem =
				PayGradeResponseObjectItem(
					if (parcel.readInt() != 0) parcel.readLong() else null,
					parcel.readString()
				)

			override fun newArray(size: Int): Array<PayGradeResponseObjectItem?> =
				arrayOfNulls(size)
		}
	}
}
