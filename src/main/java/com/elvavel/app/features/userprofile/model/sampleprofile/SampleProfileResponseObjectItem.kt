/*
 * Carries one sample profile's fields, all nullable, and makes them Parcelable so instances can
 * travel through Android Parcels. writeToParcel writes the fields in declaration order and the
 * Parcel constructor reads them back in that same order, so adding or reordering a field means
 * changing both sides together. The nullable id is stored as an int presence flag, followed by the
 * long only when it is present.
 */
package com.elvavel.app.features.userprofile.model.sampleprofile

import android.os.Parcel
import android.os.Parcelable

data class SampleProfileResponseObjectItem(

    val skills: List<String>? = null,

    val linkedInUrl: String? = null,

    val aboutMe: String? = null,

    val name: String? = null,

    val id: Long? = null,

    val designation: String? = null,

    val team: String? = null,

    val interests: List<String>? = null,

    val profileImg: String? = null
) : Parcelable {
    /**
     * Each read must mirror writeToParcel step for step, because one mismatch shifts every later
     * read.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag followed by the value
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(skills)
        parcel.writeString(linkedInUrl)
        parcel.writeString(aboutMe)
        parcel.writeString(name)
        // The local copy means the null check and writeLong see one value.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(designation)
        parcel.writeString(team)
        parcel.writeStringList(interests)
        parcel.writeString(profileImg)
    }

    /**
     * Returning 0 declares that no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android's Parcelable
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<SampleProfileResponseObjectItem> {
        override fun createFromParcel(parcel: Parcel): SampleProfileResponseObjectItem {
            return SampleProfileResponseObjectItem(parcel)
        }

        override fun newArray(size: Int): Array<SampleProfileResponseObjectItem?> {
            return arrayOfNulls(size)
        }
    }

}
