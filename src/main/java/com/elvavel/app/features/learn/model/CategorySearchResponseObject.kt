/*
 * A course category record that can travel through an Android Parcel. writeToParcel and
 * createFromParcel must write and read the fields in the same order.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class CategorySearchResponseObject(

	var courseCategory: String? = null,

	var customerId: Long? = null,

	var id: Long? = null,

	var isDeleted: Boolean? = null
) : Parcelable {

	// Each nullable value is preceded by a presence flag (1 = present, 0 = null)
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(courseCategory)
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId!!)
		} else {
			parcel.writeInt(0)
		}
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id!!)
		} else {
			parcel.writeInt(0)
		}
		if (isDeleted != null) {
			parcel.writeInt(1)
			// The Boolean is stored as an int after its own presence flag, 1 for true and 0 for
			// false.
			parcel.writeInt(if (isDeleted!!) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CategorySearchResponseObject> {
		override fun createFromParcel(parcel: Parcel): CategorySearchResponseObject {
			// Reads the fields in the order writeToParcel wrote them: the string first, then
			// customerId, id and isDeleted, each guarded by its flag. Any nonzero flag counts as
			// present.
			return CategorySearchResponseObject(
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0 ) parcel.readInt() != 0 else null,
			)
		}

		override fun newArray(size: Int): Array<CategorySearchResponseObject?> {
			return arrayOfNulls(size)
		}
	}
}
