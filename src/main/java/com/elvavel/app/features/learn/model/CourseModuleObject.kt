/*
 * Holds names and ids for one course module and writes them into an Android Parcel so the object
 * can be passed between components. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, or the values will be read into the wrong fields.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class CourseModuleObject(
	var moduleName: String? = null,
	var moduleId: Long? = null,
	var instanceId: Long? = null,
	var courseId: Long? = null,
	var courseName: String? =null,
	var isLastModule: Boolean?=null,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(moduleName)
		// Each nullable Long is written as an int flag, 1 or 0, and the value follows only when
		// the flag is 1, so null survives the round trip.
		if (moduleId != null) {
			dest.writeInt(1)
			dest.writeLong(moduleId!!)
		} else {
			dest.writeInt(0)
		}
		if (instanceId != null) {
			dest.writeInt(1)
			dest.writeLong(instanceId!!)
		} else {
			dest.writeInt(0)
		}
		if (courseId != null) {
			dest.writeInt(1)
			dest.writeLong(courseId!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(courseName)
		// A null isLastModule takes one int, 0. A set value takes two ints: 1, then 1 for true or
		// 0 for false.
		if (isLastModule != null) {
			dest.writeInt(1)
			dest.writeInt(if (isLastModule!!) 1 else 0)
		} else {
			dest.writeInt(0)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CourseModuleObject> = object : Parcelable.Creator<CourseModuleObject> {
			override fun createFromParcel(source: Parcel): CourseModuleObject {
				// Any nonzero flag counts as present, so the following value is read.
				return CourseModuleObject(
					moduleName = source.readString(),
					moduleId = if (source.readInt() != 0) source.readLong() else null,
					instanceId = if (source.readInt() != 0) source.readLong() else null,
					courseId = if (source.readInt() != 0) source.readLong() else null,
					courseName = source.readString(),
					isLastModule = if (source.readInt() != 0) source.readInt() != 0 else null,

				)
			}

			override fun newArray(size: Int): Array<CourseModuleObject?> {
				return arrayOfNulls(size)
			}
		}
	}

}
