/*
 * Records one attribute change whose old and new values are Long numbers, as a
 * HistoryAttributeModel subtype that can also travel through a Parcel. The Parcel constructor
 * reads exactly what writeToParcel writes, in the same order, so a change to one side must be
 * mirrored in the other.
 */
package com.elvavel.app.features.userprofile.model.financehistory

import android.os.Parcel
import android.os.Parcelable

class DateHistoryAttributeModel(
    val attributeName: String? = null,
    override var dataType: String? = null,
    val newValue: Long? = null,
    val oldValue: Long? = null
) : HistoryAttributeModel(), Parcelable {
    /**
     * For newValue 5 and oldValue null, the parcel holds the two strings, then 1, 5, then 0; each
     * flag decides whether a Long is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attributeName)
        parcel.writeString(dataType)
        // Nullable values are written as a presence flag followed by the value
        val newValue = this.newValue
        if (newValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(newValue)
        } else {
            parcel.writeInt(0)
        }
        val oldValue = this.oldValue
        if (oldValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(oldValue)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateHistoryAttributeModel> {
            override fun createFromParcel(parcel: Parcel): DateHistoryAttributeModel {
                return DateHistoryAttributeModel(parcel)
            }

            override fun newArray(size: Int): Array<DateHistoryAttributeModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
