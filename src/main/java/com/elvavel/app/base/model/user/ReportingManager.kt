/*
 * Carries a reporting manager's user profile, with every field optional, and converts it to and
 * from an Android Parcel. writeToParcel and the Parcel constructor walk the same thirteen fields
 * in declaration order. Strings go through writeString and readString, while each Long is written
 * after an int that marks whether it is present. CREATOR.createFromParcel delegates to that
 * constructor, so adding or reordering a field means changing both sides in the same way.
 */
package com.elvavel.app.base.model.user

import android.os.Parcel
import android.os.Parcelable

data class ReportingManager(
    val userLocale: String? = null,
    val updatedBy: Long? = null,
    val createdBy: Long? = null,
    val timezone: String? = null,
    val name: String? = null,
    val customerId: Long? = null,
    val designation: String? = null,
    val updatedOn: Long? = null,
    val profileImg: String? = null,
    val userId: Long? = null,
    val createdOn: Long? = null,
    val email: String? = null,
    val userDesignation: String? = null
) : Parcelable {

    // Each nullable number is preceded by an int flag: 0 means null, otherwise the value follows.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString())

    /**
     * Example: updatedBy = null writes only int 0, while updatedBy = 42 writes int 1 and then long
     * 42, and the reader checks that int before it consumes a long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userLocale)
        parcel.writeInt(if (updatedBy == null) 0 else 1)
        updatedBy?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (createdBy == null) 0 else 1)
        createdBy?.let {
            parcel.writeLong(it)
        }
        parcel.writeString(timezone)
        parcel.writeString(name)
        parcel.writeInt(if (customerId == null) 0 else 1)
        customerId?.let {
            parcel.writeLong(it)
        }
        parcel.writeString(designation)
        // Here updatedOn and createdOn are Long, unlike the String timestamps in
        // NotificationSettingsItem, so they use the flagged-long form.
        parcel.writeInt(if (updatedOn == null) 0 else 1)
        updatedOn?.let {
            parcel.writeLong(it)
        }
        parcel.writeString(profileImg)
        parcel.writeInt(if (userId == null) 0 else 1)
        userId?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (createdOn == null) 0 else 1)
        createdOn?.let {
            parcel.writeLong(it)
        }
        // The last two strings must stay after createdOn, because the constructor reads them in
        // this position.
        parcel.writeString(email)
        parcel.writeString(userDesignation)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The entry point the framework uses to unparcel single items and arrays, and newArray returns
     * slots that are all null.
     */
    companion object CREATOR : Parcelable.Creator<ReportingManager> {
        override fun createFromParcel(parcel: Parcel): ReportingManager {
            return ReportingManager(parcel)
        }

        override fun newArray(size: Int): Array<ReportingManager?> {
            return arrayOfNulls(size)
        }
    }
}
