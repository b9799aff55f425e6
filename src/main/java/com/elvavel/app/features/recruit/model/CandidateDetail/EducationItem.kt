/*
 * Describes one education entry, with its school, dates, degree, specialization and score, and
 * makes it Parcelable. writeToParcel writes the nine fields in declaration order, and the private
 * constructor reads them back in that same order, so a field added or moved must change both. Each
 * nullable number, the boolean and the nested School get a 1 or 0 presence flag first; the strings
 * are written without one.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

data class EducationItem(
        val score: Double? = null,
        val education: String? = null,
        val school: School? = null,
        val endDate: Long? = null,
        val degree: String? = null,
        val specialization: String? = null,
        val scale: Double? = null,
        val schoolIsOthers: Boolean? = null,
        val startDate: Long? = null
    ) : Parcelable {
        /**
         * The School is rebuilt through its own CREATOR, which must take exactly what its
         * writeToParcel put in.
         */
        private constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) School.CREATOR.createFromParcel(parcel) as School else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readLong() else null
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            score?.let { dest.writeInt(1); dest.writeDouble(it) } ?: dest.writeInt(0)
            dest.writeString(education)
            // After the flag, the nested School writes its own fields straight into this parcel,
            // with flags passed as 0.
            school?.let { dest.writeInt(1); it.writeToParcel(dest, 0) } ?: dest.writeInt(0)
            endDate?.let { dest.writeInt(1); dest.writeLong(it) } ?: dest.writeInt(0)
            dest.writeString(degree)
            dest.writeString(specialization)
            scale?.let { dest.writeInt(1); dest.writeDouble(it) } ?: dest.writeInt(0)
            // The boolean takes two ints, the presence flag and then 1 for true or 0 for false, so
            // false becomes 1, 0 and null a single 0.
            schoolIsOthers?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) } ?: dest.writeInt(0)
            startDate?.let { dest.writeInt(1); dest.writeLong(it) } ?: dest.writeInt(0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EducationItem> = object : Parcelable.Creator<EducationItem> {
                override fun createFromParcel(parcel: Parcel) = EducationItem(parcel)
                override fun newArray(size: Int) = arrayOfNulls<EducationItem>(size)
            }
        }
    }
