/*
 * Wraps a nullable list of attribute items and a nullable result count, and parcels both by hand.
 * Each nullable value (the list, each item and the count) is preceded by an int flag: 1 means
 * present and 0 means null. createFromParcel reads the flags and values back in exactly the order
 * that writeToParcel wrote them.
 */
package com.elvavel.app.features.userprofile.model.userattribute

import android.os.Parcel
import android.os.Parcelable

data class UserAttributeResponseObject(
    val responseList: List<UserAttributeResponseListItem?>? = null,
    val numberOfResults: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (responseList != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseList.size)
            for (item in responseList) {
                if (item != null) {
                    parcel.writeInt(1)
                    // The item's fields are written inline with no class name, so at this point
                    // the reader must call UserAttributeResponseListItem.createFromParcel
                    // directly.
                    item.writeToParcel(parcel, 0)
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

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserAttributeResponseObject> {
            override fun createFromParcel(parcel: Parcel): UserAttributeResponseObject {
                // Example: a list of one item and one null, with a count of 5, arrives as the ints
                // 1, 2, 1, then the item's fields, then 0, and finally 1, 5.
                val responseListExists = parcel.readInt()
                var responseList: MutableList<UserAttributeResponseListItem?>? = null
                if (responseListExists != 0) {
                    val size = parcel.readInt()
                    responseList = mutableListOf()
                    for (i in 0 until size) {
                        val itemExists = parcel.readInt()
                        if (itemExists != 0) {
                            responseList.add(UserAttributeResponseListItem.createFromParcel(parcel))
                        } else {
                            responseList.add(null)
                        }
                    }
                }

                val numberOfResults = if (parcel.readInt() != 0) parcel.readInt() else null

                return UserAttributeResponseObject(responseList, numberOfResults)
            }

            override fun newArray(size: Int): Array<UserAttributeResponseObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
