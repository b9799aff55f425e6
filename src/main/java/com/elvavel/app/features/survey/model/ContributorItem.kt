/*
 * Holds a survey contributor's id, name, profile image, designation and email so that Android can
 * pass it in a Parcel. The writer and the CREATOR handle the same five values in the same order,
 * and a presence flag comes before the id. ContributorResponseItem embeds this class by calling
 * these two methods directly.
 */
package com.elvavel.app.features.survey.model

import android.os.Parcel
import android.os.Parcelable

data class ContributorItem(
    val id: Long? = null,
    var name: String? = null,
    val profileImage: String? = null,
    val designation: String? = null,
    val email: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A set id writes flag 1 and then the long, and a null id writes flag 0 alone.
        // createFromParcel checks the flag before reading, so a null id comes back as null rather
        // than 0.
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeString(profileImage)
        dest.writeString(designation)
        dest.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContributorItem> {
        override fun createFromParcel(parcel: Parcel): ContributorItem {
            return ContributorItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContributorItem?> {
            return arrayOfNulls(size)
        }
    }
}
