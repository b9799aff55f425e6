/*
 * Models a follow-up question and serializes it to a Parcel field by field, with presence flags
 * for every nullable value including each list element. The Creator reads the same sequence back
 * into local values before building the item, so any change to one side needs the same change on
 * the other.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class FollowUpQuestionsItem(

        val id: Long? = null,

        val text: String? = null,

        val order: Int? = null,

        val rulePredicate: String? = null,

        val options: MutableList<Int?>? = null,

        val mandatory: Boolean? = null) : Parcelable {

    override fun describeContents() = 0

    // Nullable values (and each list element) are preceded by a presence flag: 1 = value follows, 0 = null.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (id != null) {
            writeInt(1)
            writeLong(id)
        } else {
            writeInt(0)
        }
        writeString(text)
        if (order != null) {
            writeInt(1)
            writeInt(order)
        } else {
            writeInt(0)
        }
        writeString(rulePredicate)
        // Lists are written as flag, size, then one flagged entry per element; e.g. [3, null]
        // becomes 1, 2, 1, 3, 0, while a null list is just 0.
        if (options != null) {
            writeInt(1)
            writeInt(options.size)
            for (option in options) {
                if (option != null) {
                    writeInt(1)
                    writeInt(option)
                } else {
                    writeInt(0)
                }
            }
        } else {
            writeInt(0)
        }
        if (mandatory != null) {
            writeInt(1)
            // Booleans become ints after the flag: true gives 1, 1; false gives 1, 0; and null
            // gives 0.
            writeInt(if (mandatory) 1 else 0)
        } else {
            writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<FollowUpQuestionsItem> {
        override fun createFromParcel(source: Parcel): FollowUpQuestionsItem {
            val id = if (source.readInt() != 0) source.readLong() else null
            val text = source.readString()
            val order = if (source.readInt() != 0) source.readInt() else null
            val rulePredicate = source.readString()
            val options: ArrayList<Int?>?
            if (source.readInt() != 0) {
                // Counting size down to zero reads exactly size entries; a size of 0 yields an
                // empty list rather than null.
                var size = source.readInt()
                options = ArrayList(size)
                while (size != 0) {
                    options.add(if (source.readInt() != 0) source.readInt() else null)
                    size--
                }
            } else {
                options = null
            }
            // The second read is the value, so a stored false comes back as false, not null.
            val mandatory = if (source.readInt() != 0) source.readInt() != 0 else null
            return FollowUpQuestionsItem(id, text, order, rulePredicate, options, mandatory)
        }

        override fun newArray(size: Int): Array<FollowUpQuestionsItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowUpQuestionsItem> = Creator()
    }
}
