/*
 * Holds a goal setting's unit, editability, value and unit id, and carries it through an Android
 * Parcel. Identity rests on unitId alone, so two items that differ only in unit or value count as
 * the same item in sets and maps. Parcel fields go in a fixed order, each nullable number or
 * boolean behind an int presence flag, and createFromParcel reads them back in that order.
 */
package com.elvavel.app.features.goal.model.common

import android.os.Parcel
import android.os.Parcelable

data class GoalConfigItem(
    var unit: String? = null,
    val isEditable: Boolean? = null,
    var value: Double? = null,
    val unitId: Long? = null
) : Parcelable {
    // Items are equal when their unit ids match
    override fun equals(other: Any?): Boolean {
        return other is GoalConfigItem && other.unitId == unitId
    }

    override fun hashCode(): Int {
        // Folds the long's high and low halves together as Long.hashCode does, which keeps it
        // consistent with equals. Two items with null ids both hash to 0 and compare equal.
        // Changing value or unit leaves the hash unchanged.
        return if (unitId != null) (unitId xor (unitId ushr 32)).toInt() else 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.unit)
        if (this.isEditable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.isEditable) 1 else 0)
        }
        val value = this.value
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
        if (this.unitId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(this.unitId)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoalConfigItem> = object : Parcelable.Creator<GoalConfigItem> {
            override fun createFromParcel(source: Parcel): GoalConfigItem {
                val unit = source.readString()
                val isEditable = if (source.readInt() != 0) source.readInt() != 0 else null
                val value = if (source.readInt() != 0) source.readDouble() else null
                val unitId = if (source.readInt() != 0) source.readLong() else null
                return GoalConfigItem(unit = unit, isEditable = isEditable, value = value, unitId = unitId)
            }

            override fun newArray(size: Int): Array<GoalConfigItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
