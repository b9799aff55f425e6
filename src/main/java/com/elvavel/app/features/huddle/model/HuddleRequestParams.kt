/*
 * Carries a report type, start and due times as longs, a team id and a huddle id as a Parcelable.
 * Each field is written as an int flag, 1 when present and 0 when null, followed by its value only
 * when the flag is 1.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.huddle.types.ReportType

data class HuddleRequestParams(var type : ReportType? = null,
                               var startDate : Long? = null,
                               var dueDate : Long? = null,
                               var teamIds : Long? = 0L,
                               var huddleId : Long? = null) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order. A null field writes only its 0 flag, so a null
     * startDate takes one int and is read back as null. teamIds defaults to 0L rather than null,
     * so it is normally written with a flag of 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (startDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(startDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (dueDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(dueDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (teamIds != null) {
            parcel.writeInt(1)
            parcel.writeLong(teamIds!!)
        } else {
            parcel.writeInt(0)
        }
        if (huddleId != null) {
            parcel.writeInt(1)
            parcel.writeLong(huddleId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<HuddleRequestParams> {
        /**
         * Reads the fields in the same order writeToParcel wrote them. The enum is rebuilt from
         * its name with valueOf, so renaming a ReportType constant makes valueOf throw when the
         * parcel is read.
         */
        override fun createFromParcel(`in`: Parcel): HuddleRequestParams {
            return HuddleRequestParams(
                if (`in`.readInt() != 0) ReportType.valueOf(`in`.readString()!!) else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<HuddleRequestParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HuddleRequestParams> = Creator()
    }
}
