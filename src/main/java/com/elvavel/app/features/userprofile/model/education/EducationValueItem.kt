/*
 * Holds one education entry, with a score and scale, a School, dates, a degree and a field of
 * study, and makes it Parcelable. writeToParcel and createFromParcel must handle the eight fields
 * in the same fixed order. Each nullable number or School is preceded by an int flag, 1 when
 * present and 0 when null. Strings are written without a flag because Parcel's writeString and
 * readString carry null themselves.
 */
package com.elvavel.app.features.userprofile.model.education

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.recruit.model.CandidateDetail.School

data class EducationValueItem(
    var score: Double? = null,
    var school: School? = null,
    var endDate: Long? = null,
    var degree: String? = null,
    var scale: Double? = null,
    var id: Long? = null,
    var fieldOfStudy: String? = null,
    var startDate: Long? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null score writes only the 0 flag and no double, so the reader must check the flag
        // before reading; a score of 3.5 writes 1 and then 3.5.
        score?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)

        school?.let {
            writeInt(1)
            // The School writes itself inline right after its flag, with flags 0, and
            // School.CREATOR reads it back from the same position.
            it.writeToParcel(this, 0)
        } ?: writeInt(0)

        endDate?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)

        writeString(degree)

        scale?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)

        id?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)

        writeString(fieldOfStudy)

        startDate?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EducationValueItem> {
        /**
         * Reads each field in exactly the order writeToParcel wrote it; changing one side without
         * the other shifts every later read.
         */
        override fun createFromParcel(source: Parcel): EducationValueItem =
            EducationValueItem(
                score = if (source.readInt()!=0) source.readDouble() else null,
                school = if (source.readInt()!=0) School.CREATOR.createFromParcel(source) else null,
                endDate = if (source.readInt()!=0) source.readLong() else null,
                degree = source.readString(),
                scale = if (source.readInt()!=0) source.readDouble() else null,
                id = if (source.readInt()!=0)source.readLong() else null,
                fieldOfStudy = source.readString(),
                startDate = if (source.readInt()!=0)source.readLong() else null
            )

        override fun newArray(size: Int): Array<EducationValueItem?> {
            return arrayOfNulls(size)
        }

    }
}
