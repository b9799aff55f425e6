/*
 * Holds goal-setting options with a nested Scale and moves them through a Parcel, flagging each
 * nullable field in constructor order so the Creator can pass its reads straight to the
 * constructor.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class GoalSettings(

        val scaleId: Long? = null,

        val include: Boolean? = null,

        val endDate: Long? = null,

        val scale: Scale? = null,

        val startDate: Long? = null) : Parcelable {

    override fun describeContents() = 0

    // Nullable values are preceded by a presence flag: 1 = value follows, 0 = null.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (scaleId != null) {
            writeInt(1)
            writeLong(scaleId)
        } else {
            writeInt(0)
        }
        if (include != null) {
            writeInt(1)
            // The boolean is stored as an int after its flag and read back with != 0.
            writeInt(if (include) 1 else 0)
        } else {
            writeInt(0)
        }
        if (endDate != null) {
            writeInt(1)
            writeLong(endDate)
        } else {
            writeInt(0)
        }
        if (scale != null) {
            writeInt(1)
            // Scale writes its fields inline and is rebuilt through Scale.CREATOR, so its own
            // write and read order must also agree.
            scale.writeToParcel(dest, 0)
        } else {
            writeInt(0)
        }
        if (startDate != null) {
            writeInt(1)
            writeLong(startDate)
        } else {
            writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<GoalSettings> {
        /**
         * Reads follow the write order; e.g. with only include = true, the write gives 0, 1, 1, 0,
         * 0, 0, which reads back with every other field null.
         */
        override fun createFromParcel(source: Parcel): GoalSettings = GoalSettings(
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readInt() != 0 else null,
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) Scale.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readLong() else null
        )

        override fun newArray(size: Int): Array<GoalSettings?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoalSettings> = Creator()
    }
}
