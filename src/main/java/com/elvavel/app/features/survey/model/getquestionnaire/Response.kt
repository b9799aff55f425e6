/*
 * Holds one survey answer and carries it across an Android Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order (value, options, followUp, text) and the
 * same 1/0 presence ints, or reads land on the wrong values.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable

data class Response(
    val value: Int? = null,
    val options: List<OptionsItem?>? = null,
    val followUp: String? = null,
    val text: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Response> = Creator()
    }

    /**
     * Counts the fields that are not null, from 0 to 4; for example, a response with only text set
     * gives 1 and an all-null one gives 0.
     */
    private fun getNullPropertiesCount(): Int {
        var count = 0
        if (value != null) count++
        if (options != null) count++
        if (followUp != null) count++
        if (text != null) count++
        return count
    }

    // A response with no field set at all counts as not applicable
    fun isNotApplicable(): Boolean {
        return getNullPropertiesCount() == 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value)
        } else {
            parcel.writeInt(0)
        }
        // Writes a presence flag, then the size, then a 1/0 flag before each item, so null entries
        // inside the list survive the trip. An empty list writes 1, 0 and reads back as an empty
        // list, not null.
        if (options != null) {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            for (optionsItem in options) {
                if (optionsItem != null) {
                    parcel.writeInt(1)
                    optionsItem.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, so these two strings need no separate presence flag.
        parcel.writeString(followUp)
        parcel.writeString(text)
    }

    class Creator : Parcelable.Creator<Response> {
        override fun createFromParcel(parcel: Parcel): Response {
            val value: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            // Mirrors the options layout: a list flag, a size, then one flag per item, with
            // OptionsItem's CREATOR reading each item marked 1.
            val options: MutableList<OptionsItem?>? = if (parcel.readInt() != 0) mutableListOf<OptionsItem?>().apply {
                repeat(parcel.readInt()) {
                    add(if (parcel.readInt() != 0) OptionsItem.CREATOR.createFromParcel(parcel) else null)
                }
            } else null
            val followUp: String? = parcel.readString()
            val text: String? = parcel.readString()
            return Response(value, options, followUp, text)
        }

        override fun newArray(size: Int): Array<Response?> {
            return arrayOfNulls(size)
        }
    }
}
