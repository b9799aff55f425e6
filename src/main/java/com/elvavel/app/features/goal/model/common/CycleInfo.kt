/*
 * Holds a cycle's identifiers and settings and moves them through an Android Parcel. writeToParcel
 * writes the fields in a fixed order, with an int presence flag ahead of each nullable number or
 * boolean. CREATOR reads them back in that same order, so both sides must change together.
 */
package com.elvavel.app.features.goal.model.common

import android.os.Parcel
import android.os.Parcelable

data class CycleInfo(
    val instanceName: String? = null,
    val cycleId: Long? = null,
    val id: Long? = null,
    val cycleName: String? = null,
    val enableGoalWeightageDistribution: Boolean? = null
) : Parcelable {
    /**
     * Returns only the instance name, or an empty string when it is null, so any text built from
     * this object shows just that name.
     */
    override fun toString(): String {
        return instanceName ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.instanceName)
        if (this.cycleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(this.cycleId)
        }
        if (this.id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(this.id)
        }
        parcel.writeString(this.cycleName)
        // The boolean takes two ints, a presence flag and then 1 or 0. A null writes only the 0
        // flag, and the reader then stops after one int.
        if (this.enableGoalWeightageDistribution == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(if (this.enableGoalWeightageDistribution) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CycleInfo> = object : Parcelable.Creator<CycleInfo> {
            override fun createFromParcel(source: Parcel): CycleInfo {
                val instanceName = source.readString()
                val cycleId = if (source.readInt() != 0) source.readLong() else null
                val id = if (source.readInt() != 0) source.readLong() else null
                val cycleName = source.readString()
                val enableGoalWeightageDistribution = if (source.readInt() != 0) source.readInt() != 0 else null
                return CycleInfo(instanceName = instanceName, cycleId = cycleId, id = id, cycleName = cycleName, enableGoalWeightageDistribution = enableGoalWeightageDistribution)
            }

            override fun newArray(size: Int): Array<CycleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
