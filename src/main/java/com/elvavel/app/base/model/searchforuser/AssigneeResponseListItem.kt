/*
 * Assignee record that can pass between Android components as a Parcelable. Identity rests on
 * userId alone: equals and hashCode ignore every other field, so two items with the same userId
 * match in sets and lookups even when selected or name differ. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. Each nullable Long and the team are
 * preceded by a 1 or 0 presence flag.
 */
package com.elvavel.app.base.model.searchforuser

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

data class AssigneeResponseListItem(
    var name: String? = null,
    var timeZone: String? = null,
    var profileImg: String? = null,
    var locale: String? = null,
    var userId: Long? = null,
    var email: String? = null,
    var status: String? = null,
    var selected: Boolean = false,
    var userDesignation: String? = null,
    var customerId: Long? = null,
    var team: TeamResponseItem? = null,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        return other is AssigneeResponseListItem && other.userId == userId
    }

    // Long hash of userId; 0 when userId is null
    override fun hashCode(): Int {
        // Folds the high 32 bits into the low ones; for example, userId 1L shl 32 gives 1.
        return userId?.let { (it xor (it ushr 32)).toInt() } ?: 0
    }

    /**
     * Reads in writeToParcel's order. A 0 flag yields null and skips the value, so adding a field
     * needs matching changes in both places.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(timeZone)
        parcel.writeString(profileImg)
        parcel.writeString(locale)
        userId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeString(status)
        parcel.writeInt(if(selected) 1 else 0)
        parcel.writeString(userDesignation)
        customerId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
        team?.let {
            parcel.writeInt(1)
            // The team is written inline with flags 0 and read back through
            // TeamResponseItem.CREATOR.
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssigneeResponseListItem> {
        override fun createFromParcel(parcel: Parcel): AssigneeResponseListItem {
            return AssigneeResponseListItem(parcel)
        }

        override fun newArray(size: Int): Array<AssigneeResponseListItem?> {
            return arrayOfNulls(size)
        }
    }
}
