/*
 * Holds an edit flag, an Amount and a validity object, and writes them to and reads them from a
 * Parcel by hand. An int presence flag comes before each field so that nulls survive the round
 * trip. The Parcel constructor must read in exactly the order writeToParcel writes, because any
 * change on one side shifts every later read.
 */
package com.elvavel.app.features.userprofile.model.insurance

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject

data class InsuranceDetail(

    val hasEditAccess: Boolean? = null,
    val amount: Amount? = null,

    val validUpto: CommonAccessTypeAndLongValueObject? = null
) : Parcelable {
    /**
     * A nullable Boolean takes up to two ints: a presence flag, then 1 or 0 for the value.
     */
    constructor(parcel: Parcel) : this(hasEditAccess = parcel.readInt().let {
        if (it != 0) parcel.readInt() != 0
        else
            null
    },
        amount = parcel.readInt().let {
            if (it != 0) Amount.CREATOR.createFromParcel(parcel)
            else
                null
        },
        validUpto = parcel.readInt().let {
            // Gets the creator for the nested object through kotlinx.parcelize's parcelableCreator
            // lookup.
            if (it != 0) parcelableCreator<CommonAccessTypeAndLongValueObject>().createFromParcel(parcel)
            else
                null
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(hasEditAccess?.let { 1 } ?: 0)
        // Traced: true writes 1,1; false writes 1,0; null writes only 0.
        hasEditAccess?.let { parcel.writeInt(it.let { if (it) 1 else 0 }) }

        parcel.writeInt(amount?.let { 1 } ?: 0)
        // When the flag is 0, nothing follows, so the reader must skip createFromParcel for that
        // field.
        amount?.writeToParcel(parcel, 0)

        parcel.writeInt(validUpto?.let { 1 } ?: 0)
        validUpto?.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsuranceDetail> {
        override fun createFromParcel(parcel: Parcel): InsuranceDetail {
            return InsuranceDetail(parcel)
        }

        override fun newArray(size: Int): Array<InsuranceDetail?> {
            return arrayOfNulls(size)
        }
    }
}
