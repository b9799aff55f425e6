/*
 * Holds five nullable counts and makes them Parcelable, so the object can be written to and
 * rebuilt from an Android Parcel. writeToParcel writes the fields in declaration order, and
 * CREATOR reads them back in that same order, passing them by position to the constructor. Adding,
 * removing or reordering a field means changing both sides the same way.
 */
package com.elvavel.app.features.homepage.model

import android.os.Parcel
import android.os.Parcelable

data class UserTodoResponseObject(
		var screeningRequests: Long? = null,
		var surveyPending: Long? = null,
		var challengeOpen: Long? = null,
		var teamLeaveRequest: Long? = null,
		var pendingResignation: Long? = null
) : Parcelable {

	/**
	 * Returns 0 because the parcel holds only ints and longs, with no file descriptors.
	 */
	override fun describeContents() = 0

	// Each value is written as a presence flag followed by the value when present
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// The !! is needed because a var property cannot be smart-cast after the null check.
		if (screeningRequests != null) {
			writeInt(1)
			writeLong(screeningRequests!!)
		} else {
			writeInt(0)
		}
		if (surveyPending != null) {
			writeInt(1)
			writeLong(surveyPending!!)
		} else {
			writeInt(0)
		}
		if (challengeOpen != null) {
			writeInt(1)
			writeLong(challengeOpen!!)
		} else {
			writeInt(0)
		}
		if (teamLeaveRequest != null) {
			writeInt(1)
			writeLong(teamLeaveRequest!!)
		} else {
			writeInt(0)
		}
		if (pendingResignation != null) {
			writeInt(1)
			writeLong(pendingResignation!!)
		} else {
			writeInt(0)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UserTodoResponseObject> = object : Parcelable.Creator<UserTodoResponseObject> {
			// Kotlin evaluates arguments left to right, so each flag-and-value pair is read in
			// write order; for example, screeningRequests=3 and surveyPending=null give 1,3,0 and
			// read back as 3, then null.
			override fun createFromParcel(source: Parcel): UserTodoResponseObject =
				UserTodoResponseObject(
					source.readInt().let { if (it != 0) source.readLong() else null },
					source.readInt().let { if (it != 0) source.readLong() else null },
					source.readInt().let { if (it != 0) source.readLong() else null },
					source.readInt().let { if (it != 0) source.readLong() else null },
					source.readInt().let { if (it != 0) source.readLong() else null }
				)

			// Returns an array of size nulls, for the framework to fill.
			override fun newArray(size: Int): Array<UserTodoResponseObject?> = arrayOfNulls(size)
		}
	}
}
