/*
 * Team id and name, made Parcelable by hand through writeToParcel and the CREATOR companion.
 */
package com.elvavel.app.features.teamHum.model

import android.os.Parcel
import android.os.Parcelable

data class TeamObject(
    val teamId: String? = null,
    val teamName: String? = null
): Parcelable {
    /**
     * Order must match createFromParcel's reads: teamId first, then teamName.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamId)
        parcel.writeString(teamName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamObject> {
        override fun createFromParcel(parcel: Parcel): TeamObject {
            // Kotlin evaluates arguments left to right, so the first read becomes teamId.
            return TeamObject(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TeamObject?> {
            return arrayOfNulls(size)
        }
    }
}
