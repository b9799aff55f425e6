/*
 * Holds one question with its scale labels, category, current response, follow-up questions and
 * contributor responses, and flattens it into a Parcel and back. writeToParcel emits the fields in
 * a fixed sequence, and CREATOR.createFromParcel consumes them in that same sequence, so adding,
 * removing or reordering a field means changing both sides together. Nested Response,
 * FollowUpQuestionsItem and ContributorResponseItem objects are written inline by their own
 * writeToParcel and read back through their own CREATOR, so their formats must also stay in step.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.survey.model.ContributorResponseItem

/**
 * Only response is a var; every other property is fixed at construction. As a data class, equals,
 * hashCode and copy cover all fifteen properties, including response.
 */
data class QuestionsItem(
	val scaleId: Long? = null,
	val subjective: Boolean? = null,
	val id: Long? = null,
	val text: String? = null,

	var response: Response? = null,

	val scaleName: String? = null,
	val rightMostLabel: String? = null,
	val leftMostLabel: String? = null,
	val mandatory: Boolean? = null,
	val categoryName: String? = null,
	val scaleValue: Int? = null,
	val categoryId: Long? = null,
	val order: Int? = null,
	val followupQuestions: List<FollowUpQuestionsItem?>? = null,

	val contributorResponses: List<ContributorResponseItem?>? = null
) :Parcelable{

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<QuestionsItem> =
			object : Parcelable.Creator<QuestionsItem> {
				override fun createFromParcel(parcel: Parcel): QuestionsItem {
					// A presence int comes before each nullable number, boolean, nested object and
					// list. Strings come directly from readString, which carries its own null
					// marker.
					return QuestionsItem(
						scaleId = if (parcel.readInt() != 0) parcel.readLong() else null,
						subjective = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
						id = if (parcel.readInt() != 0) parcel.readLong() else null,
						text = parcel.readString(),
						response = if (parcel.readInt() != 0) Response.CREATOR.createFromParcel(parcel) else null,
						scaleName = parcel.readString(),
						rightMostLabel = parcel.readString(),
						leftMostLabel = parcel.readString(),
						mandatory = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
						categoryName = parcel.readString(),
						scaleValue = if (parcel.readInt() != 0) parcel.readInt() else null,
						categoryId = if (parcel.readInt() != 0) parcel.readLong() else null,
						order = if (parcel.readInt() != 0) parcel.readInt() else null,
						followupQuestions = if (parcel.readInt() != 0) {
							// The size follows the list's flag, and per-element flags preserve
							// null entries. A three-item list with a null in the middle reads back
							// as three items with the middle one null.
							val size = parcel.readInt()
							(0 until size).map {
								if (parcel.readInt() != 0) FollowUpQuestionsItem.CREATOR.createFromParcel(
										parcel
								) else null
							}
						} else null,
						contributorResponses = if (parcel.readInt() != 0) {
							// Uses the same flag, size and per-element flag layout as
							// followupQuestions. This is the last block read, matching the last
							// block written.
							val size = parcel.readInt()
							(0 until size).map {
								if (parcel.readInt() != 0) ContributorResponseItem.CREATOR.createFromParcel(
									parcel
								) else null
							}
						} else null,
					)
				}

				override fun newArray(size: Int): Array<QuestionsItem?> {
					return arrayOfNulls(size)
				}
			}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (scaleId != null) { parcel.writeInt(1); parcel.writeLong(scaleId) } else { parcel.writeInt(0) }
		if (subjective != null) { parcel.writeInt(1); parcel.writeInt(if (subjective) 1 else 0) } else { parcel.writeInt(0) }
		if (id != null) { parcel.writeInt(1); parcel.writeLong(id) } else { parcel.writeInt(0) }
		parcel.writeString(text)
		// The var is copied into a local so the null check can smart-cast it, since Kotlin won't
		// smart-cast a mutable property directly.
		val response = this.response
		if (response != null) { parcel.writeInt(1); response.writeToParcel(parcel, 0) } else { parcel.writeInt(0) }
		parcel.writeString(scaleName)
		parcel.writeString(rightMostLabel)
		parcel.writeString(leftMostLabel)
		// Booleans travel as a flag and then 1 or 0. mandatory = false writes 1, 0, and null
		// writes just 0.
		if (mandatory != null) { parcel.writeInt(1); parcel.writeInt(if (mandatory) 1 else 0) } else { parcel.writeInt(0) }
		parcel.writeString(categoryName)
		if (scaleValue != null) { parcel.writeInt(1); parcel.writeInt(scaleValue) } else { parcel.writeInt(0) }
		if (categoryId != null) { parcel.writeInt(1); parcel.writeLong(categoryId) } else { parcel.writeInt(0) }
		if (order != null) { parcel.writeInt(1); parcel.writeInt(order) } else { parcel.writeInt(0) }
		// Each non-null follow-up writes its fields straight after its flag of 1, so the nested
		// item's layout becomes part of this one.
		if (followupQuestions != null) { parcel.writeInt(1); parcel.writeInt(followupQuestions.size); followupQuestions.forEach { if (it != null) { parcel.writeInt(1); it.writeToParcel(parcel, 0) } else { parcel.writeInt(0) } } } else { parcel.writeInt(0) }
		if (contributorResponses != null) { parcel.writeInt(1); parcel.writeInt(contributorResponses.size); contributorResponses.forEach { if (it != null) { parcel.writeInt(1); it.writeToParcel(parcel, 0) } else { parcel.writeInt(0) } } } else { parcel.writeInt(0) }
	}
}
