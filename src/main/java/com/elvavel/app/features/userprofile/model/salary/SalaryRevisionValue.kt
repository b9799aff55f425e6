/*
 * Carries one salary figure with its denomination, change details and name, and lets Android pass
 * it between components as a Parcelable. writeToParcel and Creator.createFromParcel must handle
 * the fields in the same order and with the same presence flags, because a Parcel is read back in
 * sequence with no field names.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class SalaryRevisionValue(
    var amount: Long? = null,
    var denomination: String? = null,
    var url: String? = null,
    var changeType: String? = null,
    var changePercent: Double? = null,
    var name: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are written as a presence flag followed by the value
        val amount = this.amount
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(denomination)
        parcel.writeString(url)
        parcel.writeString(changeType)
        val changePercent = this.changePercent
        if (changePercent != null) {
            parcel.writeInt(1)
            parcel.writeDouble(changePercent)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SalaryRevisionValue> {
        override fun createFromParcel(parcel: Parcel): SalaryRevisionValue {
            // Reads the fields in exactly the write order. A zero flag yields null and skips the
            // value read, so a null amount takes up only one int in the parcel.
            return SalaryRevisionValue(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SalaryRevisionValue?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SalaryRevisionValue> = Creator()
    }
}
