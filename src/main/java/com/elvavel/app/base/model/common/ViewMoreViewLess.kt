/*
 * Holds a view-more flag and an optional trimmed message, parcelled as an int followed by a string
 * in that order.
 */
package com.elvavel.app.base.model.common

import android.os.Parcel
import android.os.Parcelable

data class ViewMoreViewLess(
     var isViewMore : Boolean = true,
     var trimmedMessage : String? = null
):Parcelable{

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          // The Boolean is written as 1 for true and 0 for false, and the reader treats any
          // nonzero value as true.
          parcel.writeInt(if (isViewMore) 1 else 0)
          parcel.writeString(trimmedMessage)
     }

     override fun describeContents(): Int {
          return 0
     }

     companion object CREATOR : Parcelable.Creator<ViewMoreViewLess> {
          override fun createFromParcel(parcel: Parcel): ViewMoreViewLess {
               return ViewMoreViewLess(parcel.readInt() != 0, parcel.readString())
          }

          override fun newArray(size: Int): Array<ViewMoreViewLess?> {
               return arrayOfNulls(size)
          }
     }
}
