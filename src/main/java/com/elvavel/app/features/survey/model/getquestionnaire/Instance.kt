/*
 * Carries one survey instance between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel write and read the same field sequence, with an int presence marker
 * before each nullable non-string field, so changing a field means changing both sides.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable

data class Instance(
  val canManage: Boolean? = null,

  val name: String? = null,

  val trackingCode: String? = null,

  val id: Long? = null,

  val surveyPollModel: SurveyPollModel? = null,

  val startDate: Long? = null,

  val endDate: Long? = null,

  val status: String? = null
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Booleans use two ints: canManage null writes 0, false writes 1 then 0, and true writes 1 then
   * 1. writeString carries null itself, so strings need no marker.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (canManage == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (canManage) 1 else 0)
    }
    parcel.writeString(name)
    parcel.writeString(trackingCode)
    if (id == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(id)
    }
    if (surveyPollModel == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      surveyPollModel.writeToParcel(parcel, 0)
    }
    if (startDate == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(startDate)
    }
    if (endDate == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(endDate)
    }
    parcel.writeString(status)
  }

  companion object CREATOR : Parcelable.Creator<Instance>{
    override fun newArray(size: Int): Array<Instance?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): Instance {
      // Arguments are evaluated left to right, so each readInt check consumes the marker of its
      // field, and SurveyPollModel's CREATOR must read exactly what its writeToParcel wrote, or
      // later fields shift.
      return Instance(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else SurveyPollModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
      )
    }

  }
}
