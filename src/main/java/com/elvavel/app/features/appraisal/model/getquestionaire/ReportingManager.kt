/*
 * Carries a reporting manager's name, id, profile image and email, and moves it through an Android
 * Parcel by writing the four fields in a fixed order that the nested Creator reads back in the
 * same order. The companion CREATOR field exposes that Creator to the Parcelable framework.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class ReportingManager(
    val name: String? = null,
    val id: Long? = null,
    val profileImg: String? = null,
    val email: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Nullable id is written as a presence flag followed by the value
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(profileImg)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReportingManager> {
        override fun createFromParcel(parcel: Parcel): ReportingManager {
            // Reads must follow the write order exactly (name, id flag, id only when the flag is
            // nonzero, profileImg, email), because reading out of order would shift every later
            // field.
            return ReportingManager(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ReportingManager?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportingManager> = Creator()
    }
}
