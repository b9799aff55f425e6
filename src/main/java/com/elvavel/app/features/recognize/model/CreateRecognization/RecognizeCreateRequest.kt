/*
 * Holds the input for creating a recognition and flattens it into an Android Parcel so it can be
 * handed between components. writeToParcel and Creator.createFromParcel must use the same field
 * order: recognitionType, teams, message, users, category.
 */
package com.elvavel.app.features.recognize.model.CreateRecognization

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

data class RecognizeCreateRequest(

	val recognitionType: String? = null,

	val teams: List<TeamResponseItem?>? = null,

	val message: String? = null,

	val users: List<AssigneeResponseListItem?>? = null,

	var category: String? = null
) : Parcelable {

	// Each list is written as a presence flag and its size, then a presence flag before every item.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(recognitionType)
		// A null list writes a single 0, which reads back as null. An empty list writes 1 then 0
		// and reads back as an empty list.
		if (teams != null) {
			parcel.writeInt(1)
			parcel.writeInt(teams.size)
			for (team in teams) {
				if (team != null) {
					parcel.writeInt(1)
					// The item appends its own fields inline, so the item's CREATOR must read
					// exactly what its writeToParcel writes.
					team.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(message)
		if (users != null) {
			parcel.writeInt(1)
			parcel.writeInt(users.size)
			for (user in users) {
				if (user != null) {
					parcel.writeInt(1)
					user.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		// Any new field must be added at the same position here and in createFromParcel.
		parcel.writeString(category)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<RecognizeCreateRequest> {
		override fun createFromParcel(parcel: Parcel): RecognizeCreateRequest {
			val recognitionType = parcel.readString()
			val teams: ArrayList<TeamResponseItem?>?
			if (parcel.readInt() != 0) {
				var count = parcel.readInt()
				teams = ArrayList(count)
				// With a count of 2, two flag-and-item pairs are read. A 0 flag adds null, so list
				// positions are kept.
				while (count != 0) {
					teams.add(if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) else null)
					count--
				}
			} else {
				teams = null
			}
			val message = parcel.readString()
			val users: ArrayList<AssigneeResponseListItem?>?
			if (parcel.readInt() != 0) {
				var count = parcel.readInt()
				users = ArrayList(count)
				while (count != 0) {
					users.add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) else null)
					count--
				}
			} else {
				users = null
			}
			val category = parcel.readString()
			return RecognizeCreateRequest(recognitionType, teams, message, users, category)
		}

		override fun newArray(size: Int): Array<RecognizeCreateRequest?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RecognizeCreateRequest> = Creator()
	}
}
