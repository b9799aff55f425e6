/*
 * Holds a user's managers and reportees, with customer and user ids and an edit flag, and
 * round-trips them through an Android Parcel. writeToParcel and createFromParcel must visit the
 * fields in the same order: customerId, editEnabled, userId, managers, reportees. Each field is
 * led by a presence flag.
 */
package com.elvavel.app.features.userprofile.model.hierarchy

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.user.ReportingManager

data class HierarchyResponseObject(
	val customerId: Long?=null,
	val editEnabled: Boolean?=null,
	val userId: Long?=null,
	val managers: List<ReportingManager?>?=null,
	val reportees: List<ReportingManager?>?=null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		} else {
			parcel.writeInt(0)
		}
		if (editEnabled != null) {
			parcel.writeInt(1)
			// After its presence flag, editEnabled goes out as an int, so null, false and true
			// write 0, then 1 0, then 1 1.
			parcel.writeInt(if (editEnabled) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (userId != null) {
			parcel.writeInt(1)
			parcel.writeLong(userId)
		} else {
			parcel.writeInt(0)
		}
		if (managers != null) {
			parcel.writeInt(1)
			// A list is written as 1, its size, and then for each item a flag followed by the
			// item's own writeToParcel output if the item is non-null; [m, null] writes 1, 2, 1,
			// m's data, 0.
			parcel.writeInt(managers.size)
			managers.forEach {
				if(it!=null){
					parcel.writeInt(1)
					it.writeToParcel(parcel,0)
				}else{
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		if (reportees != null) {
			parcel.writeInt(1)
			parcel.writeInt(reportees.size)
			reportees.forEach {
				if (it != null) {
					parcel.writeInt(1)
					it.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<HierarchyResponseObject> {
		override fun createFromParcel(parcel: Parcel): HierarchyResponseObject {
			// IntRange(1, size) runs size times and is empty for size 0, and each element's flag
			// picks ReportingManager.CREATOR or null.
			return HierarchyResponseObject(
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else
					IntRange(1, parcel.readInt()).map {
						if(parcel.readInt()!=0)
						ReportingManager.CREATOR.createFromParcel(parcel) else null
					}.toList(),
				if (parcel.readInt() == 0) null else
					IntRange(1, parcel.readInt()).map {
						if (parcel.readInt() != 0)
							ReportingManager.CREATOR.createFromParcel(parcel) else null
					}.toList()
			)
		}

		override fun newArray(size: Int): Array<HierarchyResponseObject?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<HierarchyResponseObject> = Creator()
	}
}
