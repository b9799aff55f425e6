/*
 * Holds one goal from a questionnaire and carries it between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order. A nullable number or nested object is written as an int presence flag,
 * followed by its value only when the flag is 1. Nested objects and list items are written and
 * read through their own writeToParcel and CREATOR, so each field depends on its type keeping the
 * same layout in both directions.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.survey.model.ContributorResponseItem

/**
 * Every field defaults to null, so any subset can be built; response, achievementPercentage and
 * achievementMetric are var, so they can change after construction and are written with their
 * current values.
 */
data class GoalsItem(
	val closedBy: Long? = null,
	val scaleId: Long? = null,
	val dueDate: Long? = null,
	val rightMostLabel: String? = null,
	val closingDate: Long? = null,
	val scaleValue: Int? = null,
	val closedByUser: ClosedByUser? = null,
	val targetMetric: TargetMetric? = null,
	val id: Long? = null,
	val scaleName: String? = null,
	val text: String? = null,
	val leftMostLabel: String? = null,
	val startDate: Long? = null,
	val order: Int? = null,
	val status: String? = null,
	var response: Response? = null,
	val subjective: Boolean? = null,
	val contributorResponses: List<ContributorResponseItem?>? = null,
	var achievementPercentage: Double? = null,
	var achievementMetric: TargetMetric? = null
) : Parcelable {

	/**
	 * Returns 0 because no field carries a file descriptor that needs special marshalling.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Field order here is the wire format, so any added, removed or reordered field must be
	 * changed the same way in Creator.createFromParcel, or every later read will be misaligned.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (closedBy != null) {
			parcel.writeInt(1)
			parcel.writeLong(closedBy)
		} else {
			parcel.writeInt(0)
		}

		if (scaleId != null) {
			parcel.writeInt(1)
			parcel.writeLong(scaleId)
		} else {
			parcel.writeInt(0)
		}

		if (dueDate != null) {
			parcel.writeInt(1)
			parcel.writeLong(dueDate)
		} else {
			parcel.writeInt(0)
		}

		// Strings go out without a flag because Parcel.writeString already encodes null, and
		// readString returns it as null.
		parcel.writeString(rightMostLabel)

		if (closingDate != null) {
			parcel.writeInt(1)
			parcel.writeLong(closingDate)
		} else {
			parcel.writeInt(0)
		}

		if (scaleValue != null) {
			parcel.writeInt(1)
			parcel.writeInt(scaleValue)
		} else {
			parcel.writeInt(0)
		}

		// A nested object follows its flag inline with flags 0, so its fields sit between this
		// item's own fields and must be fully consumed by its CREATOR before the next field is
		// read.
		if (closedByUser != null) {
			parcel.writeInt(1)
			closedByUser.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}

		if (targetMetric != null) {
			parcel.writeInt(1)
			targetMetric.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}

		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}

		parcel.writeString(scaleName)
		parcel.writeString(text)
		parcel.writeString(leftMostLabel)

		if (startDate != null) {
			parcel.writeInt(1)
			parcel.writeLong(startDate)
		} else {
			parcel.writeInt(0)
		}

		if (order != null) {
			parcel.writeInt(1)
			parcel.writeInt(order)
		} else {
			parcel.writeInt(0)
		}

		parcel.writeString(status)

		if (response != null) {
			parcel.writeInt(1)
			response?.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}

		// The Boolean takes two ints: the presence flag, then 1 or 0 for the value, so true, false
		// and null stay distinct.
		if (subjective != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (subjective) 1 else 0)
		} else {
			parcel.writeInt(0)
		}

		// The list is written as a flag, a count, then a flag per element; for example [a, null]
		// becomes 1, 2, 1, a's fields, 0, which keeps null entries in place.
		if (contributorResponses != null) {
			parcel.writeInt(1)
			parcel.writeInt(contributorResponses.size)
			contributorResponses.forEach { item ->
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

		if (achievementPercentage != null) {
			parcel.writeInt(1)
			parcel.writeDouble(achievementPercentage!!)
		} else {
			parcel.writeInt(0)
		}

		if (achievementMetric != null) {
			parcel.writeInt(1)
			achievementMetric?.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	/**
	 * Reads each field in exactly the order writeToParcel wrote it, and named arguments tie each
	 * value to its property; a flag of 0 yields null, so a missing value restores as null, not as
	 * a default.
	 */
	class Creator : Parcelable.Creator<GoalsItem> {
		override fun createFromParcel(parcel: Parcel): GoalsItem {
			return GoalsItem(
				closedBy = if (parcel.readInt() != 0) parcel.readLong() else null,
				scaleId = if (parcel.readInt() != 0) parcel.readLong() else null,
				dueDate = if (parcel.readInt() != 0) parcel.readLong() else null,
				rightMostLabel = parcel.readString(),
				closingDate = if (parcel.readInt() != 0) parcel.readLong() else null,
				scaleValue = if (parcel.readInt() != 0) parcel.readInt() else null,
				closedByUser = if (parcel.readInt() != 0) ClosedByUser.CREATOR.createFromParcel(parcel) else null,
				targetMetric = if (parcel.readInt() != 0) TargetMetric.CREATOR.createFromParcel(parcel) else null,
				id = if (parcel.readInt() != 0) parcel.readLong() else null,
				scaleName = parcel.readString(),
				text = parcel.readString(),
				leftMostLabel = parcel.readString(),
				startDate = if (parcel.readInt() != 0) parcel.readLong() else null,
				order = if (parcel.readInt() != 0) parcel.readInt() else null,
				status = parcel.readString(),
				response = if (parcel.readInt() != 0) Response.CREATOR.createFromParcel(parcel) else null,
				subjective = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				contributorResponses = if (parcel.readInt() != 0) {
					// The count read here presizes the list and drives the loop, so the elements
					// are consumed exactly as they were written.
					val size = parcel.readInt()
					ArrayList<ContributorResponseItem?>(size).apply {
						repeat(size) {
							add(
								if (parcel.readInt() != 0) ContributorResponseItem.CREATOR.createFromParcel(
									parcel
								) else null
							)
						}
					}
				} else null,
				achievementPercentage = if (parcel.readInt() != 0) parcel.readDouble() else null,
				achievementMetric = if (parcel.readInt() != 0) TargetMetric.CREATOR.createFromParcel(
					parcel
				) else null
			)
		}

		/**
		 * Gives a null-filled array of the requested size, for the framework to fill when it reads
		 * arrays of this type.
		 */
		override fun newArray(size: Int): Array<GoalsItem?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<GoalsItem> = Creator()
	}
}
