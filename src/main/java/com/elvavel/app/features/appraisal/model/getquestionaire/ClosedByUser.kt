/*
 * Describes a user record that can be passed through an Android Parcel; writeToParcel and
 * Creator.createFromParcel must use the same field order, since a Parcel carries no field names.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class ClosedByUser(

        val name: String? = null,

        val timeZone: String? = null,

        val profileImg: String? = null,

        val locale: String? = null,

        val userId: Long? = null,

        val email: String? = null,

        val status: String? = null) : Parcelable {

    override fun describeContents() = 0

    // Nullable primitives are preceded by a presence flag: 1 = value follows, 0 = null.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(timeZone)
        writeString(profileImg)
        writeString(locale)
        // userId has no null form as a long, so it gets the flag; e.g. null writes just 0, while
        // 42 writes 1 then 42.
        if (userId != null) {
            writeInt(1)
            writeLong(userId)
        } else {
            writeInt(0)
        }
        writeString(email)
        writeString(status)
    }

    class Creator : Parcelable.Creator<ClosedByUser> {
        /**
         * Arguments are read in constructor order, which matches the write order above.
         */
        override fun createFromParcel(source: Parcel): ClosedByUser = ClosedByUser(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readLong() else null,
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<ClosedByUser?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClosedByUser> = Creator()
    }
}
