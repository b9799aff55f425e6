/*
 * Carries a reporting manager's profile fields, all nullable, and flattens them into an Android
 * Parcel so the object can be passed through Parcel-based APIs. writeToParcel and
 * CREATOR.createFromParcel must visit the fields in the same order with the same encodings,
 * because a Parcel is read back by position. Strings are written directly, while each nullable Int
 * or Long is preceded by a 0/1 presence flag.
 */
package com.elvavel.app.features.userprofile.model.onboarding

import android.os.Parcel
import android.os.Parcelable

data class ReportingManager(
	val userLocale: String? = null,
	val updatedBy: Int? = null,
	val createdBy: Int? = null,
	val timezone: String? = null,
	val name: String? = null,
	val customerId: Long? = null,
	val designation: String? = null,
	val updatedOn: Long? = null,
	val profileImg: String? = null,
	val userId: Long? = null,
	val jobDesc: String? = null,
	val createdOn: Long? = null
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.userLocale)
        // The presence flag comes first: 0 means null and no value follows, and 1 means the value
        // follows. For example, updatedBy = 7 writes 1 then 7, and null writes only 0.
        if(this.updatedBy == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeInt(this.updatedBy)}
        if(this.createdBy == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeInt(this.createdBy)}
        parcel.writeString(this.timezone)
        parcel.writeString(this.name)
        // customerId, updatedOn, userId and createdOn are Longs, so the value after the flag is
        // written with writeLong and must be read back with readLong.
        if(this.customerId == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeLong(this.customerId)}
        parcel.writeString(this.designation)
        if(this.updatedOn == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeLong(this.updatedOn)}
        parcel.writeString(this.profileImg)
        if(this.userId == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeLong(this.userId)}
        parcel.writeString(this.jobDesc)
        if(this.createdOn == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeLong(this.createdOn)}
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportingManager> {
            // Reads in exactly the write order. Each flagged field consumes its flag first, and
            // reading no value after a 0 keeps every later field aligned.
            override fun createFromParcel(parcel: Parcel) : ReportingManager = ReportingManager(
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(), 
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readLong(), 
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readLong(), 
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readLong(), 
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readLong()
            )
            // Every slot starts out null.
            override fun newArray(size: Int): Array<ReportingManager?> = arrayOfNulls(size)
        }
    }
}
