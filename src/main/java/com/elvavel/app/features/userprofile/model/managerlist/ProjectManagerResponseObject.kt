/*
 * Wraps a list of project manager entries together with a result count and makes the pair
 * Parcelable. The list is written as a presence marker, its size and a marker per element, with
 * each non-null element delegating to ProjectManagerResponseListItem. numberOfResults follows as a
 * marker plus an int, and the Parcel constructor reads the same sequence back in order.
 */
package com.elvavel.app.features.userprofile.model.managerlist

import android.os.Parcel
import android.os.Parcelable

data class ProjectManagerResponseObject(

        val responseList: List<ProjectManagerResponseListItem?>? = null,

        val numberOfResults: Int? = null

):Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            mutableListOf<ProjectManagerResponseListItem?>().apply {
                repeat(parcel.readInt()) {
                    if (parcel.readInt() != 0) {
                        // Calls the item's companion CREATOR directly. Each item must read back
                        // exactly what its writeToParcel produced, or numberOfResults is read from
                        // the wrong position.
                        add(ProjectManagerResponseListItem.createFromParcel(parcel))
                    } else {
                        add(null)
                    }
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (responseList != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseList.size)
            responseList.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (numberOfResults != null) {
            parcel.writeInt(1)
            parcel.writeInt(numberOfResults)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectManagerResponseObject> {
        override fun createFromParcel(parcel: Parcel): ProjectManagerResponseObject {
            return ProjectManagerResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<ProjectManagerResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
