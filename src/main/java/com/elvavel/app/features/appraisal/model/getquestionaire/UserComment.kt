/*
 * Carries a user's comment together with resend and button flags, and packs it into an Android
 * Parcel. Fields are read back in the same order they are written. isResend and comment are var,
 * so they can change after the object is built.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId

data class UserComment(

	var isResend: Boolean? = null,

	val showButton: Boolean? = null,

	var comment: String? = null,

	val user: UserWithId? = null
) : Parcelable {
	/**
	 * Each Boolean is read as a marker int and, if that is nonzero, a value int.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
		parcel.readString(),
		parcel.readInt().takeIf { it != 0 }?.let { UserWithId.CREATOR.createFromParcel(parcel) }
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A nullable Boolean uses two ints: a presence marker, then 1 for true or 0 for false. So
		// true writes 1,1, false writes 1,0, and null writes just 0.
		if (isResend != null) {
			parcel.writeInt(1)
			// isResend is a mutable property, so Kotlin does not smart-cast it after the null
			// check. That is why it needs !! here.
			parcel.writeInt(if (isResend!!) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (showButton != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (showButton) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(comment)
		if (user != null) {
			parcel.writeInt(1)
			user.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserComment> {
		override fun createFromParcel(parcel: Parcel): UserComment {
			return UserComment(parcel)
		}

		override fun newArray(size: Int): Array<UserComment?> {
			return arrayOfNulls(size)
		}
	}
}
