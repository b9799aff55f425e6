/*
 * Holds a reporting manager's profile, with every field nullable, and flattens it into an Android
 * Parcel so an instance can be passed between components. writeToParcel writes the fields in
 * constructor order, and CREATOR reads them back in exactly that order, so the two must always be
 * changed together. Strings are written directly, since Parcel carries null strings itself. Each
 * nullable number is preceded by an int flag.
 */
package com.elvavel.app.features.userprofile.model.managerlist

import android.os.Parcel
import android.os.Parcelable

data class ReportingManager(
    val userLocale: String? = null,
    val updatedBy: Long? = null,
    val timezone: String? = null,
    val landingPage: String? = null,
    val updatedOn: Long? = null,
    val userId: Long? = null,
    val jobDesc: String? = null,
    val createdOn: Long? = null,
    val createdBy: Long? = null,
    val name: String? = null,
    val customerId: Long? = null,
    val completionPercent: Double? = null,
    val designation: String? = null,
    val profileImg: String? = null,
    val email: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userLocale)
        // The flag is 0 alone for null, or 1 followed by the value. For example, updatedBy = 42
        // writes 1 then 42, while null writes only 0.
        if (updatedBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedBy)
        }
        parcel.writeString(timezone)
        parcel.writeString(landingPage)
        if (updatedOn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedOn)
        }
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        parcel.writeString(jobDesc)
        if (createdOn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        }
        if (createdBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdBy)
        }
        parcel.writeString(name)
        if (customerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        }
        // This uses the same flag scheme, but the value is a double, so the reader must call
        // readDouble at this position.
        if (completionPercent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(completionPercent)
        }
        parcel.writeString(designation)
        parcel.writeString(profileImg)
        parcel.writeString(email)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportingManager> {
        /**
         * Arguments are positional, so each read must line up with its matching write. Skipping or
         * reordering one read would shift every later field onto the wrong type or value.
         */
        override fun createFromParcel(parcel: Parcel): ReportingManager {
            return ReportingManager(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * The framework uses this to size arrays when unparceling lists of managers.
         */
        override fun newArray(size: Int): Array<ReportingManager?> {
            return arrayOfNulls(size)
        }
    }
}
