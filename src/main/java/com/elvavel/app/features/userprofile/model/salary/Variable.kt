/*
 * Wraps an access type and an optional SalaryRevisionValue as a Parcelable, nesting the value's
 * own parcel layout inside this one.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable

data class Variable(
    val accessType: String? = null,
    val value: SalaryRevisionValue? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        // Presence flag followed by the nested value
        val value = this.value
        if (value != null) {
            parcel.writeInt(1)
            // Writes the nested fields inline with no class name before them, so reading must call
            // SalaryRevisionValue.CREATOR directly at this same position.
            value.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Variable> {
        override fun createFromParcel(parcel: Parcel): Variable {
            // Reads accessType first, then the flag, to match the write order.
            return Variable(
                parcel.readString(),
                if (parcel.readInt() != 0) SalaryRevisionValue.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Variable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Variable> = Creator()
    }
}
