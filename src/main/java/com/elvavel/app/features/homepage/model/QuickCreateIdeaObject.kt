/*
 * Carries an optional title, description and collaborator list through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: title,
 * description, then the flagged list. Any change to one side must be mirrored on the other, or
 * later fields will be read from the wrong bytes.
 */
package com.elvavel.app.features.homepage.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class QuickCreateIdeaObject(
    val title: String? = null,
    val description: String? = null,
    val collaborator: MutableList<AssigneeResponseListItem?>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // A presence flag for the list, then its size, then a presence flag before each item
        if (collaborator != null) {
            parcel.writeInt(1)
            parcel.writeInt(collaborator.size)
            for (item in collaborator) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuickCreateIdeaObject> {
        override fun createFromParcel(parcel: Parcel): QuickCreateIdeaObject {
            val title = parcel.readString()
            val description = parcel.readString()
            // A list flag of 0 leaves this null, so a null list and an empty list come back as
            // different values.
            var list: ArrayList<AssigneeResponseListItem?>? = null
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                list = ArrayList(count)
                // Example: a list [A, null] is written as 1, 2, 1, A's fields, 0. Here count 2
                // runs twice, and the second item's flag 0 adds null.
                while (count != 0) {
                    list.add(
                        if (parcel.readInt() != 0)
                            AssigneeResponseListItem.CREATOR.createFromParcel(parcel)
                        else null
                    )
                    count--
                }
            }
            return QuickCreateIdeaObject(title, description, list)
        }

        override fun newArray(size: Int): Array<QuickCreateIdeaObject?> {
            return arrayOfNulls(size)
        }
    }
}
