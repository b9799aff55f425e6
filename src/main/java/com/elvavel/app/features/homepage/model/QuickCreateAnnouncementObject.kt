/*
 * Holds announcement teams, description, targetType and title and moves them through a Parcel. The
 * Parcel constructor must read in exactly the order writeToParcel writes: list flag, size and
 * items, then the three strings; changing one side alone misreads every later field.
 */
package com.elvavel.app.features.homepage.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

data class QuickCreateAnnouncementObject(
    val targetTeams: List<TeamResponseItem>? = null, val description: String? = null,
    val targetType: String? = null, val title: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // A non-zero flag marks a present list, followed by its size and items
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val array = ArrayList<TeamResponseItem>(size)
            repeat(size) {
                // Each item is decoded by TeamResponseItem.CREATOR, mirroring the writeToParcel
                // call on each item below.
                array.add(TeamResponseItem.CREATOR.createFromParcel(parcel))
            }
            array
        },
        parcel.readString(),
        parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val array = targetTeams
        if (array != null) {
            // Writing 1 and then the size keeps an empty list apart from null: two teams give 1,
            // 2, then both items; null gives only 0.
            parcel.writeInt(1)
            parcel.writeInt(array.size)
            array.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        parcel.writeString(targetType)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QuickCreateAnnouncementObject> {
        override fun createFromParcel(parcel: Parcel): QuickCreateAnnouncementObject =
            QuickCreateAnnouncementObject(parcel)

        override fun newArray(size: Int): Array<QuickCreateAnnouncementObject?> =
            arrayOfNulls(size)

    }
}
