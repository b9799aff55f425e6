/*
 * Passes a project record between Android components inside a Parcel. Long and Boolean fields are
 * framed by an int presence flag. String fields go through writeString/readString, which carry
 * null themselves. The two methods must keep the exact order customerId, endDate, id,
 * isTimesheetEnabled, name, startDate.
 */
package com.elvavel.app.features.timesheets.model

import android.os.Parcel
import android.os.Parcelable

data class ProjectSearchResponseObject (

  var customerId        : Long?    = null,
  var endDate           : String?  = null,
  var id                : Long?    = null,
  var isTimesheetEnabled: Boolean? = null,
  var name              : String?  = null,
  var startDate         : String?  = null

): Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProjectSearchResponseObject> = object : Parcelable.Creator<ProjectSearchResponseObject> {
      override fun createFromParcel(source: Parcel): ProjectSearchResponseObject {
        // Reads mix flagged and unflagged fields, so swapping two calls on only one side misaligns
        // every later value.
        return ProjectSearchResponseObject(
          customerId = if (source.readInt() != 0) source.readLong() else null,
          endDate = source.readString(),
          id = if (source.readInt() != 0) source.readLong() else null,
          isTimesheetEnabled = if (source.readInt() != 0) source.readInt() != 0 else null,
          name = source.readString(),
          startDate = source.readString()
        )
      }

      override fun newArray(size: Int): Array<ProjectSearchResponseObject?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (customerId != null) {
      dest.writeInt(1)
      dest.writeLong(customerId!!)
    } else {
      dest.writeInt(0)
    }
    // Unlike the Long fields, endDate has no presence flag before it.
    dest.writeString(endDate)
    if (id != null) {
      dest.writeInt(1)
      dest.writeLong(id!!)
    } else {
      dest.writeInt(0)
    }
    if (isTimesheetEnabled != null) {
      dest.writeInt(1)
      // A null isTimesheetEnabled writes a single 0, true writes 1 then 1, and false writes 1 then
      // 0.
      dest.writeInt(if (isTimesheetEnabled!!) 1 else 0)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(name)
    dest.writeString(startDate)
  }
}
