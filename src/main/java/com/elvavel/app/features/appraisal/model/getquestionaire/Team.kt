/*
 * Parcels a team's name and optional numeric id: the string first, then a presence flag and the id
 * when it is set.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class Team(
    val name: String? = null,
    val id: Long? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Without the flag, a missing id could not be told apart from a real one. createFromParcel
        // reads the flag and only then the long, in the same order.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team =
            Team(
                name = parcel.readString(),
                id = if (parcel.readInt() != 0) parcel.readLong() else null
            )

        override fun newArray(size: Int): Array<Team?> = arrayOfNulls(size)
    }
}
