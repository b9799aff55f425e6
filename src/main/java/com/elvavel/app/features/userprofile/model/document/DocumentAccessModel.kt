/*
 * Holds one access rule for a document and flattens it into an Android Parcel so it can be passed
 * between components. The Parcel constructor reads fields in the order writeToParcel writes them:
 * accessType, applicabilityTypeId, the nested DocumentApplicabilityType, then id. The nested
 * object is handled by its own writeToParcel and CREATOR.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcel
import android.os.Parcelable

data class DocumentAccessModel(
    var accessType: String? = null,
    var applicabilityTypeId: Long? = null,
    var documentApplicabilityType: DocumentApplicabilityType? = null,
    var id: Long? = null
): Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) DocumentApplicabilityType.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    /**
     * The write order here must match the Parcel constructor exactly. Swapping two writes shifts
     * every later read. For example, swapping id and applicabilityTypeId would give each field the
     * other's value without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessType)
        val applicabilityTypeId = applicabilityTypeId
        if (applicabilityTypeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(applicabilityTypeId)
        } else {
            parcel.writeInt(0)
        }
        val documentApplicabilityType = documentApplicabilityType
        if (documentApplicabilityType != null) {
            parcel.writeInt(1)
            // The nested object is written inline, with no class name, so the reader has to call
            // DocumentApplicabilityType.CREATOR directly.
            documentApplicabilityType.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentAccessModel> = object : Parcelable.Creator<DocumentAccessModel> {
            override fun createFromParcel(parcel: Parcel): DocumentAccessModel {
                return DocumentAccessModel(parcel)
            }

            override fun newArray(size: Int): Array<DocumentAccessModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
