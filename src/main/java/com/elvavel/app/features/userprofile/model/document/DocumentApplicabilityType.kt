/*
 * Describes which role a document applies to and whether it is visible, and flattens itself into a
 * Parcel so DocumentAccessModel can embed it inline. The constructor reads applicabilityType,
 * isVisible and roleName in the same order writeToParcel writes them.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcel
import android.os.Parcelable

data class DocumentApplicabilityType(
    var applicabilityType: String? = null,
    var isVisible: Boolean? = null,
    var roleName: String? = null
): Parcelable {
    // The nullable flag is written as a presence flag followed by its value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicabilityType)
        val isVisible = isVisible
        if (isVisible != null) {
            parcel.writeInt(1)
            // A Boolean is stored as ints: null writes just 0, true writes 1 then 1, and false
            // writes 1 then 0.
            parcel.writeInt(if (isVisible) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(roleName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentApplicabilityType> = object : Parcelable.Creator<DocumentApplicabilityType> {
            override fun createFromParcel(parcel: Parcel): DocumentApplicabilityType {
                return DocumentApplicabilityType(parcel)
            }

            override fun newArray(size: Int): Array<DocumentApplicabilityType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
