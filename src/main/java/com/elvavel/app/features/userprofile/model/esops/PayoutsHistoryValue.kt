/*
 * Carries one payout history entry as four optional fields and lets it cross Android Parcel
 * boundaries. writeToParcel and the Parcel constructor must keep the same field order: displayKey,
 * key, an amount presence flag with its Long, then denomination.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcel
import android.os.Parcelable

data class PayoutsHistoryValue(
    val displayKey: String? = null,
    val key: String? = null,
    val amount: Long? = null,
    val denomination: String? = null
) : Parcelable {
    /**
     * The int read first decides whether a Long follows, so a null amount comes back as null
     * rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayKey)
        parcel.writeString(key)
        // Nullable amount is written as a presence flag followed by the value
        val amount = this.amount
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(denomination)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposed as a static field so the platform can find CREATOR.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayoutsHistoryValue> {
            override fun createFromParcel(parcel: Parcel): PayoutsHistoryValue {
                return PayoutsHistoryValue(parcel)
            }

            override fun newArray(size: Int): Array<PayoutsHistoryValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
