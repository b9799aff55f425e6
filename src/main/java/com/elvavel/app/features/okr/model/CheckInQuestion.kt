/*
 * Carries one check-in question with its answer state, and lets Android pass it between components
 * by flattening it into a Parcel. writeToParcel emits the fields in declaration order, and the
 * Parcel constructor reads them back in that same order, so the two must always change together. A
 * field added to one but not the other shifts every later read. CREATOR sends framework reads to
 * that constructor.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class CheckInQuestion(
    var category: String? = null,
    var id: Long? = null,
    var isChecked: Boolean? = null,
    var isMandatory: Boolean? = null,
    var optionMap: Map<Int, String>? = null,
    var orderNumber: Long? = null,
    var questionText: String? = null,
    var questionType: String? = null,
    var responseText: String? = null
) : Parcelable
{
    constructor(parcel: Parcel) : this(
        category = parcel.readString(),
        id = if (parcel.readInt() != 0) parcel.readLong() else null,
        isChecked = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        isMandatory = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        optionMap = if (parcel.readInt() != 0) {
            val count = parcel.readInt()
            LinkedHashMap<Int, String>(count).apply {
                for (i in 0 until count)
                    put(parcel.readInt(), parcel.readString()!!)
            }
        } else null,
        orderNumber = if (parcel.readInt() != 0) parcel.readLong() else null,
        questionText = parcel.readString(),
        questionType = parcel.readString(),
        responseText = parcel.readString()
    )

    // Nullable non-string values are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag because Parcel strings encode null themselves.
        parcel.writeString(category)
        id?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        // A Boolean takes two ints. For example, false writes 1 then 0, while null writes a single
        // 0, so the reader checks the flag before reading a value.
        isChecked?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isMandatory?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        optionMap?.let {
            parcel.writeInt(1); parcel.writeInt(it.size)
            it.forEach { (t, u) ->
                parcel.writeInt(t)
                parcel.writeString(u)
            }
        } ?: parcel.writeInt(0)
        orderNumber?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(questionText)
        parcel.writeString(questionType)
        parcel.writeString(responseText)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android finds this companion through the static CREATOR field when it rebuilds instances
    // from a Parcel.
    companion object CREATOR : Parcelable.Creator<CheckInQuestion> {
        override fun createFromParcel(parcel: Parcel): CheckInQuestion {
            return CheckInQuestion(parcel)
        }

        override fun newArray(size: Int): Array<CheckInQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
