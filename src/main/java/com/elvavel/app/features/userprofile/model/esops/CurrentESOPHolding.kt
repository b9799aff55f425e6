/*
 * Holds an access type and an optional long holding value, written to a Parcel as the string, then
 * a 1 or 0 flag, then the long when present.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcel
import android.os.Parcelable

data class CurrentESOPHolding(
    val accessType: String? = null,
    val value: Long? = null
):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accessType)
        value?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CurrentESOPHolding> {

        /**
         * Reads in write order: a 0 flag gives a null value and no long is read, while a value of
         * 500 arrives as 1 followed by 500.
         */
        override fun createFromParcel(source: Parcel): CurrentESOPHolding =
            CurrentESOPHolding(source.readString(),
                if (source.readInt()!=0) source.readLong() else null)

        override fun newArray(size: Int): Array<CurrentESOPHolding?> {
            return arrayOfNulls(size)
        }
    }

}
