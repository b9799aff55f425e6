/*
 * Pairs an access type string with an optional PayoutsHistoryValue and makes the pair Parcelable.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val accessType: String? = null,
    val value: PayoutsHistoryValue? = null
):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
        writeString(accessType)
        // The value gets a 1 flag and is then written inline, or a lone 0 when null;
        // createFromParcel reads the string first and then this flag, in the same order.
        value?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(source: Parcel): Category =
            Category(source.readString(),
                if (source.readInt()!=0) PayoutsHistoryValue.CREATOR.createFromParcel(source) else null)

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }

    }
}
