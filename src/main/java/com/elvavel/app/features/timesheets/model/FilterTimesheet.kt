/*
 * Passes a timesheet filter between Android components inside a Parcel. The filter holds two Long
 * dates, an optional project and an applied flag. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order: endDate, startDate, projectIds, isFilterApplied.
 */
package com.elvavel.app.features.timesheets.model

import android.os.Parcel
import android.os.Parcelable

data class FilterTimesheet (

  var endDate    :  Long?   = null,
  var startDate  :  Long?   = null,
  var projectIds : ProjectSearchResponseObject? = null,
  var isFilterApplied : Boolean? = null ,
): Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FilterTimesheet> = object : Parcelable.Creator<FilterTimesheet> {
      override fun createFromParcel(source: Parcel): FilterTimesheet {
        // Each field is preceded by an int presence flag. A 0 yields null and reads no value, so
        // the reader stays aligned with what writeToParcel wrote.
        return FilterTimesheet(
          endDate = if (source.readInt() != 0) source.readLong() else null,
          startDate = if (source.readInt() != 0) source.readLong() else null,
          projectIds = if (source.readInt() != 0) ProjectSearchResponseObject.CREATOR.createFromParcel(source) else null,
          isFilterApplied = if (source.readInt() != 0) source.readInt() != 0 else null,
        )
      }

      override fun newArray(size: Int): Array<FilterTimesheet?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (endDate != null) {
      dest.writeInt(1)
      dest.writeLong(endDate!!)
    } else {
      dest.writeInt(0)
    }
    if (startDate != null) {
      dest.writeInt(1)
      dest.writeLong(startDate!!)
    } else {
      dest.writeInt(0)
    }
    if (projectIds != null) {
      dest.writeInt(1)
      // The nested project writes its own fields right after the flag, so the reader hands that
      // same parcel position to its CREATOR.
      projectIds!!.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    if (isFilterApplied != null) {
      dest.writeInt(1)
      // A Boolean takes two ints, presence then value: false writes 1, 0 and true writes 1, 1.
      dest.writeInt(if (isFilterApplied!!) 1 else 0)
    } else {
      dest.writeInt(0)
    }
  }
}
