/*
 * Holds a job function's name and nullable id and moves them through an Android Parcel. The name
 * is written as a string, followed by a flag int, and the id follows the flag only when it is
 * present.
 */
package com.elvavel.app.base.model.common

import android.os.Parcel
import android.os.Parcelable

data class JobFunction(

        val name: String? = null,
        val id: Long? = null) : Parcelable {
        /**
         * Reads the name first and then the flag. A nonzero flag means a Long follows, so a null
         * id takes up just one int.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                if (id != null) {
                        parcel.writeInt(1)
                        parcel.writeLong(id)
                }
                else {
                        parcel.writeInt(0)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<JobFunction> {
                override fun createFromParcel(parcel: Parcel): JobFunction {
                        return JobFunction(parcel)
                }

                override fun newArray(size: Int): Array<JobFunction?> {
                        return arrayOfNulls(size)
                }
        }
}
