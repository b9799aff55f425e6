/*
 * Carries a report type, team id, start and end date strings and a huddle id as a Parcelable
 * filter. The enum and the nullable Longs are written behind an int flag, 1 for present and 0 for
 * absent. The two dates go straight to writeString, and createFromParcel must read the fields in
 * exactly this order.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.huddle.types.ReportType

data class HuddleTaskFilterRequest(var type : ReportType? = null,
                                   var teamIds : Long? = null,
                                   var startDate : String? = null,
                                   var endDate : String? = null,
                                   var huddleId : Long? = null) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (teamIds != null) {
            parcel.writeInt(1)
            parcel.writeLong(teamIds!!)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed here because writeString records null itself. The matching readString
        // in createFromParcel returns null again.
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        if (huddleId != null) {
            parcel.writeInt(1)
            parcel.writeLong(huddleId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<HuddleTaskFilterRequest> {
        override fun createFromParcel(`in`: Parcel): HuddleTaskFilterRequest {
            // The read order is type flag and name, team id flag and value, startDate, endDate,
            // then huddle id flag and value. Any change to writeToParcel must be mirrored here.
            return HuddleTaskFilterRequest(
                if (`in`.readInt() != 0) ReportType.valueOf(`in`.readString()!!) else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) `in`.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<HuddleTaskFilterRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HuddleTaskFilterRequest> = Creator()
    }
}
