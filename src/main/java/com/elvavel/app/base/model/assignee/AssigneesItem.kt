/*
 * Holds one assignee record (three nullable Long ids, nullable user details and a nullable order)
 * and moves it through an Android Parcel. writeToParcel puts an int flag before each field, 1 when
 * the field is present and 0 when it is null. The Parcel constructor reads the fields back in the
 * same order, so both sides must change together.
 */
package com.elvavel.app.base.model.assignee

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.user.UserDetails

data class AssigneesItem(
    val customerId: Long? = null,
    val id: Long? = null,
    val userId: Long? = null,
    val userDetails: UserDetails? = null,
    val order: Int? = null
) : Parcelable {
    /**
     * Reads the five fields in declaration order, each behind its flag int, and a nonzero flag
     * means a value follows. For example, a null customerId writes only a 0, so the next readInt
     * is the flag for id.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        }
        else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        else {
            parcel.writeInt(0)
        }
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        else {
            parcel.writeInt(0)
        }
        if (userDetails != null) {
            parcel.writeInt(1)
            // Details are written inline with flags 0 and read back at this same position in the
            // parcel through UserDetails.CREATOR.
            userDetails.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }
        if (order != null) {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the CREATOR name. newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<AssigneesItem> {
        override fun createFromParcel(parcel: Parcel): AssigneesItem {
            return AssigneesItem(parcel)
        }

        override fun newArray(size: Int): Array<AssigneesItem?> {
            return arrayOfNulls(size)
        }
    }
}
