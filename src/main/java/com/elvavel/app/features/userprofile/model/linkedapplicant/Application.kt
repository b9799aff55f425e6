/*
 * Models an application record that can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel form a pair: the writer emits fields in constructor
 * order, and the reader consumes them in exactly that order, so both must change together.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import android.os.Parcel
import android.os.Parcelable

data class Application(
    val code                : String? = null,
    val missingSkills       : String? = null,
    val jdId                : String? = null,
    val jdMatchScore        : Double? = null,
    val name                : String? = null,
    val jobDescriptionId    : Long?   = null,
    val id                  : Long?   = null,
    val applicationId       : String? = null,
    val consolidatedScore   : Double? = null
) : Parcelable {

    override fun describeContents() = 0

    // Nullable numbers are written as a presence flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(missingSkills)
        dest.writeString(jdId)
        // For example, jdMatchScore = 72.5 writes an int 1 and then the double, while null writes
        // only 0, so the reader must read the flag before deciding whether a double follows.
        if (jdMatchScore != null) {
            dest.writeInt(1)
            dest.writeDouble(jdMatchScore)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        if (jobDescriptionId != null) {
            dest.writeInt(1)
            dest.writeLong(jobDescriptionId)
        } else {
            dest.writeInt(0)
        }
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(applicationId)
        if (consolidatedScore != null) {
            dest.writeInt(1)
            dest.writeDouble(consolidatedScore)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Application> = object : Parcelable.Creator<Application> {
            // Arguments are positional and are read in the same sequence writeToParcel wrote them;
            // swapping two reads would assign a value to the wrong field or misalign every later
            // read.
            override fun createFromParcel(source: Parcel): Application = Application(
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readDouble() else null,
                source.readString(),
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readLong() else null,
                source.readString(),
                if (source.readInt() != 0) source.readDouble() else null
            )
            override fun newArray(size: Int): Array<Application?> = arrayOfNulls(size)
        }
    }
}
