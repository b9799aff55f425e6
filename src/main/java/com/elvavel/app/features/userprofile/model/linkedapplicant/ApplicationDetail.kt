/*
 * Pairs an access type with an optional Value and makes the pair Parcelable, nesting the Value's
 * own parcel data inside this one.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import android.os.Parcel
import android.os.Parcelable

data class ApplicationDetail(
    val accessType : String? = null,
    val value      : Value?  = null
) : Parcelable {

    override fun describeContents() = 0

    // The value is written as a presence flag followed by its own parcel data
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessType)
        if (value != null) {
            dest.writeInt(1)
            value.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationDetail> = object : Parcelable.Creator<ApplicationDetail> {
            override fun createFromParcel(source: Parcel): ApplicationDetail = ApplicationDetail(
                source.readString(),
                if (source.readInt() != 0) Value.CREATOR.createFromParcel(source) else null
            )
            override fun newArray(size: Int): Array<ApplicationDetail?> = arrayOfNulls(size)
        }
    }
}
