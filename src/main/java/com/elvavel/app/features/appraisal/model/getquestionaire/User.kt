/*
 * Holds a user's profile fields for the appraisal questionnaire data so they can travel through an
 * Android Parcel. writeToParcel and the Parcel constructor must walk the twelve fields in the same
 * order. Nullable objects and numbers are preceded by an int presence marker, while strings are
 * written directly. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.JobFunction

data class User(

	val jobFunction: JobFunction? = null,

	val reportingManager: ReportingManager? = null,

	val timezone: String? = null,

	val customerId: Long? = null,

	val name: String? = null,

	val location: Location? = null,

	val id: Long? = null,

	val team: Team? = null,

	val profileImg: String? = null,

	val locale: String? = null,

	val email: String? = null,

	val secondaryEmail: String? = null
) : Parcelable {
	/**
	 * Reads fields strictly in writeToParcel's order. A nonzero marker int means the value
	 * follows; zero leaves the field null and consumes nothing more for it.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt().takeIf { it != 0 }?.let { JobFunction.CREATOR.createFromParcel(parcel) },
		parcel.readInt().takeIf { it != 0 }?.let { ReportingManager.CREATOR.createFromParcel(parcel) as ReportingManager },
		parcel.readString(),
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
		parcel.readString(),
		parcel.readInt().takeIf { it != 0 }?.let { Location.CREATOR.createFromParcel(parcel) as Location },
		parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
		parcel.readInt().takeIf { it != 0 }?.let { Team.CREATOR.createFromParcel(parcel) },
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable non-string field gets a marker. For customerId = 42 the parcel receives
		// int 1 then long 42. A null writes only int 0, which the constructor turns back into null
		// without reading a long.
		if (jobFunction != null) {
			parcel.writeInt(1)
			// The nested object writes its own fields inline in this same parcel, between this
			// marker and the next field. Reading back relies on its CREATOR consuming exactly what
			// it wrote here.
			jobFunction.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (reportingManager != null) {
			parcel.writeInt(1)
			reportingManager.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		// Strings need no marker because Parcel.writeString records null itself and readString
		// returns it.
		parcel.writeString(timezone)
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		if (location != null) {
			parcel.writeInt(1)
			location.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeLong(id)
		} else {
			parcel.writeInt(0)
		}
		if (team != null) {
			parcel.writeInt(1)
			team.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(profileImg)
		parcel.writeString(locale)
		parcel.writeString(email)
		parcel.writeString(secondaryEmail)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The framework needs this static Creator to rebuild instances. newArray returns an array of
	 * the requested size with every slot null.
	 */
	companion object CREATOR : Parcelable.Creator<User> {
		override fun createFromParcel(parcel: Parcel): User {
			return User(parcel)
		}

		override fun newArray(size: Int): Array<User?> {
			return arrayOfNulls(size)
		}
	}
}
