/*
 * Parcels a source record made of two optional ids, a name, a third optional id and a type. Each
 * nullable Long becomes a presence int plus its value, and createFromParcel reads the fields back
 * in the same order.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class Source(
	val internalRecruiterId: Long? = null,
	val customerId: Long? = null,
	val name: String? = null,
	val id: Long? = null,
	val type: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Reordering these writes without changing the reader to match shifts every later read.
		if (internalRecruiterId != null) {
			parcel.writeInt(1)
			parcel.writeLong(internalRecruiterId)
		} else {
			parcel.writeInt(0)
		}
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Source> {
		override fun createFromParcel(parcel: Parcel): Source {
			// Kotlin evaluates arguments left to right, so each flag read pairs with its own
			// field.
			return Source(
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) parcel.readLong() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Source?> {
			return arrayOfNulls(size)
		}
	}
}
