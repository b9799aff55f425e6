/*
 * Carries a customer's emergency contacts along with customer and user ids and an edit flag, and
 * makes the object Parcelable by hand. Each nullable field is written as a presence int (1 or 0),
 * followed by its value only when the flag is 1. The Parcel constructor reads the same fields in
 * the same order, so writeToParcel and the constructor must always be changed together. The nested
 * contacts are handed to the writer and CREATOR of EmergencyContacts.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcel
import android.os.Parcelable

data class EmergencyContactResponse(

    val customerId: Long? = null,

    val editEnabled: Boolean? = null,

    val userId: Long? = null,

    val emergencyContacts: EmergencyContacts? = null
) : Parcelable {
    /**
     * The argument order here must match the write order in writeToParcel, because a mismatch
     * shifts every later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null, // Read Long if 1
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // Read Int if 1, convert to boolean
        if (parcel.readInt() != 0) parcel.readLong() else null, // Read Long if 1
        if (parcel.readInt() != 0) EmergencyContacts.CREATOR.createFromParcel(parcel) else null // Read EmergencyContacts if 1
    )

    /**
     * Example: customerId 5 with editEnabled, userId and emergencyContacts all null writes int 1,
     * long 5, then ints 0, 0 and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (editEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (editEnabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        if (emergencyContacts != null) {
            parcel.writeInt(1)
            emergencyContacts.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0 // No special objects here

    companion object CREATOR : Parcelable.Creator<EmergencyContactResponse> {
        override fun createFromParcel(parcel: Parcel): EmergencyContactResponse {
            return EmergencyContactResponse(parcel)
        }

        override fun newArray(size: Int): Array<EmergencyContactResponse?> {
            return arrayOfNulls(size)
        }
    }
}
