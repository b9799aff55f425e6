/*
 * Carries an access type and a list of amounts and parcels them by hand. The string goes first,
 * then a list marker and size, then for each item either 1 and the item or a lone 0, so nulls
 * inside the list survive.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.salary.Fixed

data class Payout(

	val accessType: String? = null,

	val value: List<Fixed?>? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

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

	companion object CREATOR : Parcelable.Creator<Payout> {
		override fun createFromParcel(parcel: Parcel): Payout {
			return Payout(
				accessType = parcel.readString(),
				value = if (parcel.readInt() != 0) {
					// Marker 1, size 2, then 1 with data and 0 reads back as [item, null].
					val size = parcel.readInt()
					ArrayList<Fixed?>(size).apply {
						repeat(size) {
							add(if (parcel.readInt() != 0) Fixed.CREATOR.createFromParcel(parcel) else null)
						}
					}
				} else null
			)
		}

		override fun newArray(size: Int): Array<Payout?> {
			return arrayOfNulls(size)
		}
	}
}
