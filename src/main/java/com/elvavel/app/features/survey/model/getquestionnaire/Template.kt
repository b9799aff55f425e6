/*
 * Carries a questionnaire template and lets it pass through Android Parcels. writeToParcel and the
 * Parcel constructor must stay in step: they handle the same fields in the same order, with the
 * question list and each nullable Long preceded by an int flag, 0 for null and 1 for present.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable

data class Template(

		val templateType: String? = null,
		val name: String? = null,
		val questions: List<QuestionsItem?>? = null,
		val id: Long? = null,
		val updatedOn: Long? = null,
		val createdOn: Long? = null
):Parcelable {
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			// presence flag, then size, then a presence flag before each item
			if (parcel.readInt() == 0) null else {
				// A list of three with a null middle item is written as 1, 3, 1, item, 0, 1, item,
				// so this loop reads three flags back.
				var size = parcel.readInt()
				val list = ArrayList<QuestionsItem?>(size)
				while (size != 0) {
					list.add(if (parcel.readInt() == 0) null else QuestionsItem.CREATOR.createFromParcel(parcel))
					size--
				}
				list
			},
			if (parcel.readInt() == 0) null else parcel.readLong(),
			if (parcel.readInt() == 0) null else parcel.readLong(),
			if (parcel.readInt() == 0) null else parcel.readLong()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(templateType)
		parcel.writeString(name)
		if (questions == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(questions.size)
			for (i in questions) {
				if (i == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					// Items are written with flags 0, and QuestionsItem.CREATOR must read back
					// exactly what this writes.
					i.writeToParcel(parcel, 0)
				}
			}
		}
		if (id == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(id)
		}
		if (updatedOn == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(updatedOn)
		}
		if (createdOn == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(createdOn)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so Android can find it when it rebuilds a Template from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<Template> {
		override fun createFromParcel(parcel: Parcel): Template {
			return Template(parcel)
		}

		override fun newArray(size: Int): Array<Template?> {
			return arrayOfNulls(size)
		}
	}
}
