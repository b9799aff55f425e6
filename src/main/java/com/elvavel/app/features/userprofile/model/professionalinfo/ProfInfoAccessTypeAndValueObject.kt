/*
 * Holds an access-type string and one nested ProfessionalInfoValue, and makes the pair Parcelable.
 * writeToParcel writes the access type, then a presence flag, then the nested value's own fields.
 * The Parcel constructor reads them back in the same order, so the two must change together.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class ProfInfoAccessTypeAndValueObject(
    val accessType: String? = null,
    var value: ProfessionalInfoValue? = ProfessionalInfoValue()
) : Parcelable {
    // A leading int flag marks whether the nested value is present
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) ProfessionalInfoValue.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * A null value writes only the 0 flag, so reading it back gives null rather than the default
     * empty value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        val value = this.value
        if (value != null) {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfInfoAccessTypeAndValueObject> {
        override fun createFromParcel(parcel: Parcel): ProfInfoAccessTypeAndValueObject {
            return ProfInfoAccessTypeAndValueObject(parcel)
        }

        override fun newArray(size: Int): Array<ProfInfoAccessTypeAndValueObject?> {
            return arrayOfNulls(size)
        }
    }
}
