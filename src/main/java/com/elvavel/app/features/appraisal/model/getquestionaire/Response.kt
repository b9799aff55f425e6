/*
 * Holds one answer as optional text, numeric value, follow-up question id and not-applicable flag,
 * and writes it to an Android Parcel in that field order, which the nested Creator must read back
 * identically. isAllNull treats a response as empty when both text and value are null, whatever
 * the other two fields hold.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class Response(
    var responseText: String? = null,
    var responseValue: Int? = null,
    var followupQuestionId: Long? = null,
    var isNotApplicable: Boolean? = null
) : Parcelable {

    // Counts how many of responseText and responseValue are set
    private fun getNullPropertiesCount(): Int {
        var count = 0
        if (responseText != null) count++
        if (responseValue != null) count++
        return count
    }

    /**
     * Example: Response(followupQuestionId = 5, isNotApplicable = true) still returns true, since
     * only responseText and responseValue are counted.
     */
    fun isAllNull(): Boolean {
        return getNullPropertiesCount() == 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(responseText)
        // Nullable values are written as a presence flag followed by the value
        val responseValue = this.responseValue
        if (responseValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseValue)
        } else {
            parcel.writeInt(0)
        }
        val followupQuestionId = this.followupQuestionId
        if (followupQuestionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(followupQuestionId)
        } else {
            parcel.writeInt(0)
        }
        val isNotApplicable = this.isNotApplicable
        if (isNotApplicable != null) {
            parcel.writeInt(1)
            // The Boolean is sent as a second int, 1 for true and 0 for false, so a non-null false
            // writes 1 then 0 and is read back as false rather than null.
            parcel.writeInt(if (isNotApplicable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Response> {
        override fun createFromParcel(parcel: Parcel): Response {
            return Response(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<Response?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Response> = Creator()
    }

}
