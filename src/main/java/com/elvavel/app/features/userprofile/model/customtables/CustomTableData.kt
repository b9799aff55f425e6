/*
 * Holds one custom-table field with text, numeric, date, document and checklist value slots, and
 * makes it Parcelable. writeToParcel and the Parcel constructor must walk the fields in exactly
 * the same order, since parcel data carries no field names. Nullable numbers, nested objects and
 * the list are each preceded by a 1/0 presence flag. Strings are written directly because
 * writeString accepts null.
 */
package com.elvavel.app.features.userprofile.model.customtables

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue

data class CustomTableData(
    var access: String? = null,
    var attributeType: String? = null,
    var dataType: String? = null,
    var displayKey: String? = null,
    var id: Long? = null,
    var key: String? = null,
    var type: String? = null,
    var value: String? = null,
    var numericValue: Double? = null,
    var dateValue: Long? = null,
    var documentValue: DocumentValue? = null,
    var creator: Creator? = null,
    var itemId: String? = null,
    var checkListValue: ArrayList<String?>? = null
) : Parcelable {
    /**
     * Reads the fields in writeToParcel's order. Each readInt() != 0 check consumes a presence
     * flag before deciding whether a value follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) DocumentValue.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Creator.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val tempList: ArrayList<String?> = ArrayList(size)
            // Runs size times, so exactly the written count of strings is read; for example, size
            // 2 gives i = 2, then 1. Size 0 yields an empty list, which stays distinct from null.
            for (i in size downTo 1) {
                tempList.add(parcel.readString())
            }
            tempList
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access)
        parcel.writeString(attributeType)
        parcel.writeString(dataType)
        parcel.writeString(displayKey)
        // The flag lets a null id come back as null rather than as a default number.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(key)
        parcel.writeString(type)
        parcel.writeString(value)
        if (numericValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(numericValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (dateValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(dateValue!!)
        } else {
            parcel.writeInt(0)
        }
        // Nested objects write themselves into the same parcel, and the constructor reads them
        // back through their CREATOR right after the flag.
        if (documentValue != null) {
            parcel.writeInt(1)
            documentValue?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (creator != null) {
            parcel.writeInt(1)
            creator?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(itemId)
        // Writes flag 1, the count, then each element; for example, ["a", null] becomes 1, 2, "a",
        // null.
        if (checkListValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(checkListValue!!.size)
            for (value in checkListValue!!) {
                parcel.writeString(value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when unparceling; newArray returns an all-null array of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CustomTableData> {
        override fun createFromParcel(parcel: Parcel): CustomTableData {
            return CustomTableData(parcel)
        }

        override fun newArray(size: Int): Array<CustomTableData?> {
            return arrayOfNulls(size)
        }
    }
}
