/*
 * Holds a user's profile fields, mostly nullable strings plus a nullable userId, and moves them
 * through an Android Parcel. The strings go straight through writeString, which accepts null. The
 * Long userId sits behind a presence flag. The constructor reads everything back in exactly the
 * written order.
 */
package com.elvavel.app.base.model.common

import android.os.Parcel
import android.os.Parcelable

data class Creator(

      val name: String? = null,
      val timeZone: String? = null,
      val locale: String? = null,
      val userId: Long? = null,
      val email: String? = null,
      val status: String? = null,
      val secondaryEmail: String? = null,
      val profileImg: String? = null) : Parcelable {
      /**
       * The order must match writeToParcel: three strings, then a flag and an optional Long, then
       * four strings. Reading in any other order shifts every later field.
       */
      constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
      ) {
      }

      override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(timeZone)
            parcel.writeString(locale)
            // A Long cannot be written as null, so 1 marks that a value follows and 0 marks that
            // none does.
            if (userId != null) {
                  parcel.writeInt(1)
                  parcel.writeLong(userId)
            }
            else {
                  parcel.writeInt(0)
            }
            parcel.writeString(email)
            parcel.writeString(status)
            parcel.writeString(secondaryEmail)
            parcel.writeString(profileImg)
      }

      override fun describeContents(): Int {
            return 0
      }

      companion object CREATOR : Parcelable.Creator<Creator> {
            override fun createFromParcel(parcel: Parcel): Creator {
                  return Creator(parcel)
            }

            override fun newArray(size: Int): Array<Creator?> {
                  return arrayOfNulls(size)
            }
      }
}
