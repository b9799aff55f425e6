/*
 * Parcelable form of one questionnaire question, with its labels, flags, type, text, options,
 * category and a mutable response. writeToParcel emits a flat sequence, with presence markers for
 * non-string fields and nested Response, OptionsItem and Category objects written inline.
 * CREATOR.createFromParcel reads that sequence back field for field, so both sides must change
 * together.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable

data class QuestionsItem(
	val id: Long? = null,

	var response: Response? = null,

	val leftMostLabel: String? = null,

	val rightMostLabel: String? = null,

	val mandatory: Boolean? = null,

	val order: Int? = null,

	val questionType: String? = null,

	val text: String? = null,

	val options: List<OptionsItem?>? = null,

	val category: Category? = null,

	val followUpQuestion : String? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (id == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(id)
		}
		// response is a var, so !! stands in for a smart cast. Nested objects are written with
		// flags 0 and read back in place by the matching CREATOR.
		if (response == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			response!!.writeToParcel(parcel, 0)
		}
		parcel.writeString(leftMostLabel)
		parcel.writeString(rightMostLabel)
		if (mandatory == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (mandatory) 1 else 0)
		}
		if (order == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(order)
		}
		parcel.writeString(questionType)
		parcel.writeString(text)
		// Options write a list marker, then the size, then a marker for each element, so null
		// entries survive. For example, [a, null] writes 1, 2, 1, a's fields, 0, and reading it
		// back yields a two-element ArrayList whose second entry is null.
		if (options == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(options.size)
			for (option in options) {

				if (option == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					option.writeToParcel(parcel, 0)
				}
			}
		}
		if (category == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			category.writeToParcel(parcel, 0)
		}
		parcel.writeString(followUpQuestion)
	}

	companion object CREATOR : Parcelable.Creator<QuestionsItem> {
		override fun createFromParcel(parcel: Parcel): QuestionsItem {
			// Category's creator is found by reflection on its static CREATOR field, and the
			// result is cast to Category. followUpQuestion is read last, matching its final write.
			return QuestionsItem(
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else Response.CREATOR.createFromParcel(parcel),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
					ArrayList<OptionsItem?>(count).apply {
						for (i in 0 until count) {
							this.add(if (parcel.readInt() == 0) null else OptionsItem.CREATOR.createFromParcel(parcel))
						}
					}
				},
				if (parcel.readInt() == 0) null else (Category::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as Category,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<QuestionsItem?> {
			return arrayOfNulls(size)
		}
	}
}
