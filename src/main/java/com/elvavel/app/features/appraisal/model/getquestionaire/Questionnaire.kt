/*
 * Carries a questionnaire's summary fields and its list of questions through an Android Parcel and
 * back. writeToParcel writes the fields in a fixed sequence, and CREATOR reads them in that same
 * sequence.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class Questionnaire(
	val numQuestions: Int? = null,
	val editable: Boolean? = null,
	val name: String? = null,
	val customerId: Long? = null,
	val questions: List<QuestionsItem?>? = null,
	val description: String? = null,
	val id: Long? = null,
	val questionTypeId: Long? = null,
	val status: String? = null,
): Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Questionnaire> {
			// Reads must match the write sequence exactly. Each nullable number or boolean is
			// preceded by a presence int, where 0 means null and nothing more is read for that
			// field.
			override fun createFromParcel(parcel: Parcel): Questionnaire = Questionnaire(
				numQuestions = if (parcel.readInt() != 0) parcel.readInt() else null,
				editable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				name = parcel.readString(),
				customerId = if (parcel.readInt() != 0) parcel.readLong() else null,
				questions = if (parcel.readInt() != 0) {
					// The size is read only after a presence flag of 1. Each element then has its
					// own flag, so a list like [item, null] comes back as two entries with the
					// null kept in place.
					val size = parcel.readInt()
					(0 until size).map { if (parcel.readInt() != 0) QuestionsItem.CREATOR.createFromParcel(parcel) else null }
				} else null,
				description = parcel.readString(),
				id = if (parcel.readInt() != 0) parcel.readLong() else null,
				questionTypeId = if (parcel.readInt() != 0) parcel.readLong() else null,
				status = parcel.readString()
			)
			override fun newArray(size: Int): Array<Questionnaire?> = arrayOfNulls(size)
		}
	}
	override fun describeContents(): Int = 0
	/**
	 * For example, numQuestions = 5 writes 1 then 5, while null writes only 0. editable = false
	 * writes 1 then 0, and strings go straight through writeString.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (numQuestions != null) { parcel.writeInt(1); parcel.writeInt(numQuestions) } else { parcel.writeInt(0) }
		if (editable != null) { parcel.writeInt(1); parcel.writeInt(if (editable) 1 else 0) } else { parcel.writeInt(0) }
		parcel.writeString(name)
		if (customerId != null) { parcel.writeInt(1); parcel.writeLong(customerId) } else { parcel.writeInt(0) }
		// The list is written as a flag, then the size, then each element's flag followed by that
		// item's own fields.
		if (questions != null) { parcel.writeInt(1); parcel.writeInt(questions.size); questions.forEach { if (it != null) { parcel.writeInt(1); it.writeToParcel(parcel, 0) } else { parcel.writeInt(0) } } } else { parcel.writeInt(0) }
		parcel.writeString(description)
		if (id != null) { parcel.writeInt(1); parcel.writeLong(id) } else { parcel.writeInt(0) }
		if (questionTypeId != null) { parcel.writeInt(1); parcel.writeLong(questionTypeId) } else { parcel.writeInt(0) }
		parcel.writeString(status)
	}
}
