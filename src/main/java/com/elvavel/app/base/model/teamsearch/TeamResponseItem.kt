/*
 * Team search entry that can travel in a Parcel and compares by team id only. equals and hashCode
 * both use teamId alone, so two items with different names or status but the same id count as one
 * in sets and maps, and two items whose ids are both null are equal. writeToParcel and CREATOR
 * must keep the same field order, with an int presence flag before each nullable long or boolean.
 */
package com.elvavel.app.base.model.teamsearch

import android.os.Parcel
import android.os.Parcelable

data class TeamResponseItem(
    val teamName: String? = null,
    val teamId: Long? = null,
    val customerId: Long? = null,
    val teamTypeName: String? = null,
    val profileImg: String? = null,
    val status: Boolean? = null
) : Parcelable {

    // Items are considered equal when they refer to the same team
    override fun equals(other: Any?): Boolean {
        // Null and any object that is not a TeamResponseItem are unequal.
        val user = other as? TeamResponseItem ?: return false
        return user.teamId == this.teamId
    }

    override fun hashCode(): Int {
        // A null teamId hashes to 0, which matches equals treating two null ids as equal.
        return teamId?.hashCode() ?: 0
    }

    // Nullable values are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamName)
        if (teamId != null) {
            parcel.writeInt(1)
            parcel.writeLong(teamId)
        } else {
            parcel.writeInt(0)
        }
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(teamTypeName)
        parcel.writeString(profileImg)
        if (status != null) {
            parcel.writeInt(1)
            // The boolean is stored as a second int, so for status false the parcel holds 1 and
            // then 0.
            parcel.writeInt(if (status) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamResponseItem> {
        override fun createFromParcel(parcel: Parcel): TeamResponseItem {
            return TeamResponseItem(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<TeamResponseItem?> {
            return arrayOfNulls(size)
        }
    }
}
