/*
 * Badge record that Gson fills from JSON, with the displayName key mapped to name, and that
 * travels through an Android Parcel. writeToParcel and createFromParcel must keep the same field
 * order: image, a presence flag and then the date, name, badgeId.
 */
package com.elvavel.app.features.gamification.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BadgeObject(
	val image: String? = null,
	val createdDate: Long? = null,
	@SerializedName("displayName")
	val name: String? = null,
	val badgeId: String? = null
):Parcelable

{
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(image)
		// A leading flag marks whether the date is present
		if (createdDate != null) {
			parcel.writeInt(1)
			parcel.writeLong(createdDate)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		parcel.writeString(badgeId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BadgeObject> {
		override fun createFromParcel(parcel: Parcel): BadgeObject {
			// The flag int is read first; a nonzero flag means a Long follows, and zero leaves
			// createdDate null.
			return BadgeObject(
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null,
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<BadgeObject?> {
			return arrayOfNulls(size)
		}
	}
}
