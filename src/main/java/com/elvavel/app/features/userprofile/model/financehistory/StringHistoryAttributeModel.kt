/*
 * Holds one history change whose old and new values are strings, parceled as four strings that
 * createFromParcel reads back in the same order.
 */
package com.elvavel.app.features.userprofile.model.financehistory

import android.os.Parcel
import android.os.Parcelable

class StringHistoryAttributeModel(
	val attributeName: String? = null,
	override var dataType: String? = null,
	val newValue: String? = null,
	val oldValue: String? = null
) : HistoryAttributeModel(),Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(attributeName)
		parcel.writeString(dataType)
		// writeString accepts null, so these values need no presence flag, unlike the Long model.
		parcel.writeString(newValue)
		parcel.writeString(oldValue)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<StringHistoryAttributeModel> {
		override fun createFromParcel(parcel: Parcel): StringHistoryAttributeModel {
			return StringHistoryAttributeModel(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<StringHistoryAttributeModel?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<StringHistoryAttributeModel> = Creator()
	}
}
