/*
 * Holds the fields of one professional-info entry and makes them Parcelable. Strings are written
 * directly, while id, isActive and userId each get a presence flag first. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class ProfessionalInfoValue(
    var name: String? = null,
    var id: Long? = null,
    var isActive: Boolean? = null,
    var accessType: String? = null,
    var key: String? = null,
    var displayKey: String? = null,
    var profileImg: String? = null,
    var userId: Long? = null,
    var email: String? = null
) : Parcelable {
    // Nullable numbers and booleans are preceded by an int flag marking presence
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()
    ) {
    }

    /**
     * Fields are written as name, id, isActive, accessType, key, displayKey, profileImg, userId,
     * email. A null number writes only its flag: id = null takes one int, and id = 5 takes an int
     * and then a long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // The Boolean takes two ints, flag 1 and then 1 for true or 0 for false; null writes just
        // 0 and reads back as null.
        val isActive = this.isActive
        if (isActive != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isActive) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(accessType)
        parcel.writeString(key)
        parcel.writeString(displayKey)
        parcel.writeString(profileImg)
        val userId = this.userId
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ProfInfoAccessTypeAndValueObject's Parcel constructor uses this creator to rebuild its
     * nested value.
     */
    companion object CREATOR : Parcelable.Creator<ProfessionalInfoValue> {
        override fun createFromParcel(parcel: Parcel): ProfessionalInfoValue {
            return ProfessionalInfoValue(parcel)
        }

        override fun newArray(size: Int): Array<ProfessionalInfoValue?> {
            return arrayOfNulls(size)
        }
    }
}
