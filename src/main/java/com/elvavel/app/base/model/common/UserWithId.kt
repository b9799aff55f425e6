/*
 * Carries an optional image URL, name and id through an Android Parcel, writing the fields in a
 * fixed order that createFromParcel must read back in exactly the same order, or the values land
 * in the wrong fields.
 */
package com.elvavel.app.base.model.common

import android.os.Parcel
import android.os.Parcelable

data class UserWithId (
     val imageUrl:String? = null,
     val name:String? = null ,
     val id: Long? = null
) :Parcelable {

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(imageUrl)
          parcel.writeString(name)
          // A presence flag precedes the optional id
          val id = this.id
          if (id != null) {
               parcel.writeInt(1)
               parcel.writeLong(id)
          } else {
               parcel.writeInt(0)
          }
     }

     override fun describeContents(): Int {
          return 0
     }

     companion object CREATOR : Parcelable.Creator<UserWithId> {
          override fun createFromParcel(parcel: Parcel): UserWithId {
               // The two strings are read first and then the flag: a flag of 0 yields a null id,
               // and any nonzero flag reads the long that follows.
               return UserWithId(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null
               )
          }

          override fun newArray(size: Int): Array<UserWithId?> {
               return arrayOfNulls(size)
          }
     }
}
