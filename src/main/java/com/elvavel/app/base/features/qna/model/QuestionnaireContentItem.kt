/*
 * Holds one questionnaire item with its options, answer state, mandatory flag and points, and
 * makes it Parcelable by hand. writeToParcel and the private Parcel constructor must stay in
 * lockstep: fields are written and read in the same order, with nullable numbers, booleans and
 * list entries behind an int presence flag. Strings are written directly. The nested Creator,
 * exposed as the static CREATOR, is what Android calls to rebuild instances.
 */
package com.elvavel.app.base.features.qna.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireContentItem(
    val orderNumber: Int? = null,

    val isAnswered: Boolean? = null,

    var options: List<OptionsItem?>? = null,

    val id: Long? = null,

    val title: String? = null,

    val type: String? = null,

    val isMandatory: Boolean? = null,

    val points: Double? = null,
) : Parcelable {
    // Reads fields in the order written by writeToParcel; each nullable value is preceded by a presence flag.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else List<OptionsItem?>(parcel.readInt()) {
            // Each option is rebuilt through OptionsItem's static CREATOR field, looked up by
            // reflection, so this depends on OptionsItem writing its own fields in the layout its
            // creator expects.
            if(parcel.readInt() == 0) null else @Suppress("UNCHECKED_CAST") (OptionsItem::class.java.getField("CREATOR").get(null) as android.os.Parcelable.Creator<OptionsItem>).createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (orderNumber == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(orderNumber)
            }
            if (isAnswered == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Booleans become 1 or 0 after the flag, so null, false and true write 0; 1,0; and
                // 1,1.
                writeInt(if (isAnswered) 1 else 0)
            }
            if (options == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size comes before the elements because the reader uses it as the list
                // length. For example, three options with a null in the middle write
                // 1,3,1,item,0,1,item.
                writeInt(options!!.size)
                for (option in options!!) {
                    if(option == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        option.writeToParcel(this, 0)
                    }
                }
            }
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }
            // No presence flag here because writeString already encodes null and readString
            // returns it.
            writeString(title)
            writeString(type)
            if (isMandatory == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isMandatory) 1 else 0)
            }
            if (points == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(points)
            }
        }
    }

    class Creator: Parcelable.Creator<QuestionnaireContentItem> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireContentItem {
            return QuestionnaireContentItem(parcel)
        }

        override fun newArray(size: Int): Array<QuestionnaireContentItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
