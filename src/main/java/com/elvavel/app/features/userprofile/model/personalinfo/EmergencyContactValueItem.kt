/*
 * Holds one emergency contact's details and makes the object Parcelable by hand. Nullable numbers,
 * booleans and nested objects are each preceded by a presence int. Strings go straight through
 * writeString and readString, which carry null themselves. The constructor reads fields in exactly
 * the order writeToParcel writes them. Relationship and location are handed to the CREATOR and
 * writeToParcel of GenderListResponseObjectItem and LocationItem.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem

/**
 * The id is fixed after construction, while the other fields are var so the contact can be edited
 * in place.
 */
data class EmergencyContactValueItem(
    val id: Long? = null,
    var name: String? = null,

    var relationship: GenderListResponseObjectItem? = null,

    var email: String? = null,

    var primaryPhoneNumber: String? = null,

    var secondaryPhoneNumber: String? = null,

    var address: String? = null,

    var zipCode: String? = null,

    var location: LocationItem? = null,

    var isPrimary: Boolean? = null

) : Parcelable {
    /**
     * Strings take no presence int here, since readString gives back null for a null written by
     * writeString. The nested relationship and location are read only when their flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) GenderListResponseObjectItem.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) LocationItem.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        // The var is copied into a local so the null check can smart-cast, which a mutable
        // property does not allow.
        val relationship = this.relationship
        if (relationship != null) {
            parcel.writeInt(1)
            relationship.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeString(primaryPhoneNumber)
        parcel.writeString(secondaryPhoneNumber)
        parcel.writeString(address)
        parcel.writeString(zipCode)
        val location = this.location
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // isPrimary takes two ints when set: true writes 1 then 1, false writes 1 then 0, and null
        // writes only 0.
        val isPrimary = this.isPrimary
        if (isPrimary != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPrimary) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EmergencyContactValueItem> {
        override fun createFromParcel(parcel: Parcel): EmergencyContactValueItem {
            return EmergencyContactValueItem(parcel)
        }

        override fun newArray(size: Int): Array<EmergencyContactValueItem?> {
            return arrayOfNulls(size)
        }
    }
}
