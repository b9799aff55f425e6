/*
 * Holds a record of optional profile fields and makes it Parcelable so it can be passed through an
 * Android Parcel. writeToParcel writes every field in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order as positional constructor arguments,
 * so the two sequences must stay in lockstep. Nested Resume, CurrentSalaryDenomination and
 * Application values are written and read through their own writeToParcel and CREATOR.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import android.os.Parcel
import android.os.Parcelable

/**
 * createFromParcel passes arguments by position, so reordering these parameters silently swaps
 * same-typed values such as the String fields unless the reader is reordered too.
 */
data class Value(
    val resume: Resume? = null,
    val curSalDenomination: String? = null,
    val expectedSalaryDenomination: CurrentSalaryDenomination? = null,
    val joiningDate: Long? = null,
    val resumePreviewUrls: List<String>? = null,
    val expSalDenomination: String? = null,
    val missingAttributes: String? = null,
    val currentSalaryDenomination: CurrentSalaryDenomination? = null,
    val completionScore: Double? = null,
    val application: Application? = null,
    val isResumeParsed: Boolean? = null,
    val customerId: Long? = null,
    val name: String? = null,
    val salutation: String? = null,
    val id: String? = null,
    val resumeScore: Double? = null,
    val email: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (resume != null) {
            parcel.writeInt(1)
            resume.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Strings get no presence flag because writeString accepts null itself and readString
        // returns it back as null.
        parcel.writeString(curSalDenomination)
        if (expectedSalaryDenomination != null) {
            parcel.writeInt(1)
            expectedSalaryDenomination.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (joiningDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(joiningDate)
        } else {
            parcel.writeInt(0)
        }
        // writeStringList also encodes a null list on its own, which createStringArrayList turns
        // back into null.
        parcel.writeStringList(resumePreviewUrls)
        parcel.writeString(expSalDenomination)
        parcel.writeString(missingAttributes)
        if (currentSalaryDenomination != null) {
            parcel.writeInt(1)
            currentSalaryDenomination.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (completionScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(completionScore)
        } else {
            parcel.writeInt(0)
        }
        if (application != null) {
            parcel.writeInt(1)
            application.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isResumeParsed != null) {
            parcel.writeInt(1)
            // The Boolean becomes a second int after the flag, so false writes 1 then 0, true
            // writes 1 then 1, and null writes a single 0.
            parcel.writeInt(if (isResumeParsed) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(salutation)
        parcel.writeString(id)
        if (resumeScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(resumeScore)
        } else {
            parcel.writeInt(0)
        }
        // email is written last, so a new field must be appended both here and as the final
        // argument in createFromParcel.
        parcel.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<Value> {
        override fun createFromParcel(parcel: Parcel): Value {
            // Each readInt consumes a presence flag before its value is read. For example, a null
            // joiningDate wrote a single 0, so the reader sees 0 and skips readLong, leaving the
            // next read on the string list.
            return Value(
                if (parcel.readInt() != 0) Resume.CREATOR.createFromParcel(parcel) as Resume else null,
                parcel.readString(),
                if (parcel.readInt() != 0) CurrentSalaryDenomination.CREATOR.createFromParcel(parcel) as CurrentSalaryDenomination else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) CurrentSalaryDenomination.CREATOR.createFromParcel(parcel) as CurrentSalaryDenomination else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) Application.CREATOR.createFromParcel(parcel) as Application else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the Parcelable framework fills
         * when reading arrays of Value.
         */
        override fun newArray(size: Int): Array<Value?> {
            return arrayOfNulls(size)
        }
    }
}
