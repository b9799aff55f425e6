/*
 * Holds one history change whose old and new values are Longs, and moves it through an Android
 * Parcel via CREATOR.
 */
package com.elvavel.app.features.userprofile.model.financehistory

import android.os.Parcel
import android.os.Parcelable

class LongHistoryAttributeModel(
	val attributeName: String? = null,
	override var dataType: String? = null,
	val newValue: Long? = null,
	val oldValue: Long? = null
):HistoryAttributeModel(),
	Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(attributeName)
		parcel.writeString(dataType)
		// Each nullable Long goes out as a flag int, 1 then the value or just 0, so null survives;
		// newValue 5 writes 1, 5.
		if (newValue != null) {
			parcel.writeInt(1)
			parcel.writeLong(newValue)
		} else {
			parcel.writeInt(0)
		}
		if (oldValue != null) {
			parcel.writeInt(1)
			parcel.writeLong(oldValue)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<LongHistoryAttributeModel> {
		override fun createFromParcel(parcel: Parcel): LongHistoryAttributeModel {
			// Reads in exactly the write order: two strings, then a flag and an optional long for
			// newValue, then the same for oldValue.
			return LongHistoryAttributeModel(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else parcel.readLong()
			)
		}

		override fun newArray(size: Int): Array<LongHistoryAttributeModel?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LongHistoryAttributeModel> = Creator()
	}
}
