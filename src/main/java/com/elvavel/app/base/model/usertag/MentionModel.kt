/*
 * Carries one mention's position and target through an Android Parcel. Each numeric field is
 * written with a leading int flag: 1 followed by the value, or a lone 0 for null. mentionType goes
 * through writeString. createFromParcel must read in exactly the write order, because a Parcel has
 * no field names and a mismatch shifts every later read.
 */
package com.elvavel.app.base.model.usertag

import android.os.Parcel
import android.os.Parcelable

data class MentionModel(val length: Int? = null,
                        val mentionId: Long? = null,
                        val mentionType: String? = null,
                        val mentionTypeId: Long? = null,
                        val offset: Int? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {

        // Example: a length of 5 writes the ints 1 then 5, while a null length writes only 0, so
        // the reader sees 0 and skips the value read.
        if (length != null) {
            dest.writeInt(1)
            dest.writeInt(length)
        } else {
            dest.writeInt(0)
        }
        if (mentionId != null) {
            dest.writeInt(1)
            dest.writeLong(mentionId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(mentionType)
        if (mentionTypeId != null) {
            dest.writeInt(1)
            dest.writeLong(mentionTypeId)
        } else {
            dest.writeInt(0)
        }
        if (offset != null) {
            dest.writeInt(1)
            dest.writeInt(offset)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<MentionModel> {
        override fun createFromParcel(parcel: Parcel): MentionModel {
            // Reads length, mentionId, mentionType, mentionTypeId and offset by position, matching
            // writeToParcel.
            return MentionModel(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * The framework uses this when unparceling arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<MentionModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MentionModel> = Creator()
    }

}
