/*
 * Carries a goal's list-level values and makes them Parcelable by hand. writeToParcel writes
 * status and detail as plain strings, then writes each other nullable field behind an int presence
 * flag, and CREATOR reads them back in exactly that order. The nested CycleInfo and GoalConfigItem
 * values are written with their own writeToParcel and read back through their own CREATORs, so
 * those formats must agree too. Any change to the field order on one side must be made on the
 * other, or every later read is misaligned.
 */
package com.elvavel.app.features.goal.model.update

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.common.GoalConfigItem

data class GoalUpdateRequestToList(
    var status: String? = null,
    var detail: String? = null,
    var updatedDueDate: Long? = null,
    var cycleInfo: CycleInfo?= null,
    var weightage: Double? = null,
    var achievementPercent: Double? = null,
    var strategicObjective: GoalConfigItem?= null,
    var isDeleted: Boolean? = null,
    var commentCount: Int?= null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // No flag is needed for the two strings, since writeString accepts null and readString
        // returns it.
        parcel.writeString(detail)

        // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
        if (updatedDueDate != null) {
            // For example, updatedDueDate = 1000 writes int 1 then long 1000, while null writes
            // only int 0, so the reader skips the long.
            parcel.writeInt(1)
            parcel.writeLong(updatedDueDate!!)
        } else {
            parcel.writeInt(0)
        }

        if (cycleInfo != null) {
            parcel.writeInt(1)
            // Flags 0 is passed to the nested write; the reader restores this value with
            // CycleInfo.CREATOR at the same position.
            cycleInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (weightage != null) {
            parcel.writeInt(1)
            parcel.writeDouble(weightage!!)
        } else {
            parcel.writeInt(0)
        }

        if (achievementPercent != null) {
            parcel.writeInt(1)
            parcel.writeDouble(achievementPercent!!)
        } else {
            parcel.writeInt(0)
        }

        if (strategicObjective != null) {
            parcel.writeInt(1)
            strategicObjective!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (isDeleted != null) {
            parcel.writeInt(1)
            // isDeleted takes two ints: false writes 1 then 0, true writes 1 then 1, and null
            // writes a single 0.
            parcel.writeInt(if (isDeleted!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel contents hold no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoalUpdateRequestToList> {
            override fun createFromParcel(parcel: Parcel): GoalUpdateRequestToList {
                // Named arguments are evaluated in the order written here, which matches the write
                // order; reordering them would read the wrong bytes.
                return GoalUpdateRequestToList(
                    status = parcel.readString(),
                    detail = parcel.readString(),
                    updatedDueDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                    cycleInfo = if (parcel.readInt() != 0) CycleInfo.CREATOR.createFromParcel(parcel) else null,
                    weightage = if (parcel.readInt() != 0) parcel.readDouble() else null,
                    achievementPercent = if (parcel.readInt() != 0) parcel.readDouble() else null,
                    strategicObjective = if (parcel.readInt() != 0) GoalConfigItem.CREATOR.createFromParcel(parcel) else null,
                    isDeleted = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    commentCount = if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<GoalUpdateRequestToList?> {
                // The returned array holds size null slots.
                return arrayOfNulls(size)
            }
        }
    }
}
