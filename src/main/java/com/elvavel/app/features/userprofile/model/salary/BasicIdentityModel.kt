/*
 * Pairs an image URL with a name and makes the pair Parcelable. Both strings are written and read
 * in the same order, image URL first, so reordering only one side would swap the fields on read.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class BasicIdentityModel(
    val imageUrl: String? = null,
    val name: String? = null
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Android looks up this static field to rebuild instances.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BasicIdentityModel> {
            override fun createFromParcel(parcel: Parcel): BasicIdentityModel {
                return BasicIdentityModel(parcel)
            }

            override fun newArray(size: Int): Array<BasicIdentityModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
