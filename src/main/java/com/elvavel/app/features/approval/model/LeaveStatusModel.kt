/*
 * Pairs a leave status key with a name and lets Android pass it through a Parcel by writing and
 * reading the two strings.
 */
package com.elvavel.app.features.approval.model

import android.os.Parcel
import android.os.Parcelable

data class LeaveStatusModel(
    var leaveStatusKey: String? = null,
    var leaveStatusName: String? = null
) : Parcelable {
    /**
     * Reads the key and then the name, the order writeToParcel writes them; a mismatch would swap
     * the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(leaveStatusKey)
        parcel.writeString(leaveStatusName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LeaveStatusModel> {
        override fun createFromParcel(parcel: Parcel): LeaveStatusModel {
            return LeaveStatusModel(parcel)
        }

        override fun newArray(size: Int): Array<LeaveStatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
