/*
 * Describes a key result's unit, editability, value and unit id, and makes it Parcelable.
 * writeToParcel and the parcel constructor must follow one order: unit, isEditable, value, unitId.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

data class KeyResultConfigItem(
    var unit: String? = null,
    val isEditable: Boolean? = null,
    var value: Double? = 0.0,
    val unitId: Long? = null
) : Parcelable {
    // Nullable values are stored as a presence flag (1/0) followed by the value.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unit)
        // The Boolean takes two ints: flag 1 then 1 or 0. So false writes 1 then 0, and null
        // writes just 0.
        if (isEditable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isEditable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Copying the var into a local lets Kotlin smart-cast it to non-null for writeDouble.
        val value = this.value
        // value defaults to 0.0 when constructed, but a parcel carrying flag 0 restores it as
        // null.
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } else {
            parcel.writeInt(0)
        }
        if (unitId != null) {
            parcel.writeInt(1)
            parcel.writeLong(unitId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyResultConfigItem> {
        override fun createFromParcel(parcel: Parcel): KeyResultConfigItem {
            return KeyResultConfigItem(parcel)
        }

        override fun newArray(size: Int): Array<KeyResultConfigItem?> {
            return arrayOfNulls(size)
        }
    }
}
