/*
 * Describes one user in a feedback sequence, with job function, distribution, feedback status and
 * completion time, so it can pass through an Android Parcel. The Parcel constructor must read the
 * eight fields in the exact order writeToParcel writes them, or later fields would be read from
 * the wrong bytes. CREATOR is how the framework rebuilds it.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.JobFunction

data class UsersInSequence(

	val id: Long? = null,

	val customerId: Long? = null,

	val name: String? = null,

	val profileImg: String? = null,

	val jobFunction: JobFunction? = null,

	val distribution: String? = null,

	val feedbackStatus: String? = null,

	val completedOn: Long? = null
) : Parcelable {
	/**
	 * Each Long and the JobFunction is preceded by an int marker. A zero marker leaves the field
	 * null and consumes no value. Strings are read directly and may come back null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
		parcel.readString(),
		parcel.readString(),
		parcel.readInt().takeIf { it != 0 }?.let { JobFunction.CREATOR.createFromParcel(parcel) },
		parcel.readString(),
		parcel.readString(),
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
	) {
	}

	/**
	 * The write order must mirror the constructor's read order. Adding or moving a field means
	 * changing both in the same way.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		parcel.writeString(profileImg)
		if (jobFunction != null) {
			parcel.writeInt(1)
			jobFunction.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(distribution)
		parcel.writeString(feedbackStatus)
		// completedOn is written last. With completedOn = 1000 the tail is int 1 followed by long
		// 1000; with null it is only int 0.
		if (completedOn != null) {
			parcel.writeInt(1)
			parcel.writeLong(completedOn)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UsersInSequence> {
		override fun createFromParcel(parcel: Parcel): UsersInSequence {
			return UsersInSequence(parcel)
		}

		override fun newArray(size: Int): Array<UsersInSequence?> {
			return arrayOfNulls(size)
		}
	}
}
