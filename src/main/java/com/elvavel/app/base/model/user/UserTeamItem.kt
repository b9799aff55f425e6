/*
 * Carries one team entry for a user through an Android Parcel. writeToParcel writes the fields in
 * declaration order, and each nullable number or flag gets an int marker first.
 * Creator.createFromParcel reads them back in that same order, so any change to one method must be
 * made to the other as well.
 */
package com.elvavel.app.base.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserTeamItem( val teamName: String? = null,
                         val teamId: Long? = null,
                         val customerId: Long? = null,
                         val profileImg: String? = null,
                         val status: Boolean? = null) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
        dest.writeString(teamName)
        // A marker of 1 means a value follows; 0 means null and nothing else is written, and the
        // reader mirrors this.
        if (teamId != null) {
            dest.writeInt(1)
            dest.writeLong(teamId)
        } else {
            dest.writeInt(0)
        }
        if (customerId != null) {
            dest.writeInt(1)
            dest.writeLong(customerId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(profileImg)
        if (status != null) {
            dest.writeInt(1)
            // The Boolean is stored as a second int, 1 for true and 0 for false.
            dest.writeInt(if (status) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<UserTeamItem> {
        override fun createFromParcel(parcel: Parcel): UserTeamItem {
            return UserTeamItem(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<UserTeamItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * The platform looks up this static field by name when it rebuilds instances from a
         * Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<UserTeamItem> = Creator()
    }

}
