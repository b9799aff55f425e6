/*
 * Describes an uploaded resume file and packs it into a Parcel in constructor order.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class Resume(
	val size: Int? = null,
	val name: String? = null,
	val url: String? = null,
	val scanStatus: String? = null,
	val downloadSettings: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Size gets an int presence flag because writeInt cannot store null; the four strings
		// below are written directly because writeString accepts null.
		if (size != null) {
			parcel.writeInt(1)
			parcel.writeInt(size)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		parcel.writeString(url)
		parcel.writeString(scanStatus)
		parcel.writeString(downloadSettings)
	}

	companion object CREATOR : Parcelable.Creator<Resume> {
		override fun createFromParcel(parcel: Parcel): Resume {
			// The flag is read first, so a 0 gives a null size and the next value read is name.
			return Resume(
				if (parcel.readInt() != 0) parcel.readInt() else null, parcel.readString(), parcel
					.readString(), parcel.readString(), parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Resume?> {
			return arrayOfNulls(size)
		}
	}
}
