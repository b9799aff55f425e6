/*
 * Carries an access type and an optional document value, and moves both through an Android Parcel.
 * writeToParcel writes the string, then an int flag, then the nested document only when it is
 * present. The parcel constructor reads in that same order, so both sides must change together.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue

data class Attachment(
    val accessType: String? = null,
    var value: DocumentValue? = null
): Parcelable{

    // A leading int flag tells whether the document value follows
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) DocumentValue.CREATOR.createFromParcel(parcel) else null) {
    }

    /**
     * Flag 1 means the nested document follows; flag 0 makes the reader yield null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        val documentValue = value
        if (documentValue != null) {
            parcel.writeInt(1)
            documentValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(parcel: Parcel): Attachment {
                return Attachment(parcel)
            }

            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
