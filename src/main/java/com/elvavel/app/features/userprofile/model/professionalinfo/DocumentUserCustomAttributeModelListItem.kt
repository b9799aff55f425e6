/*
 * Holds a DOCUMENT-type custom attribute whose value is a DocumentValue, and makes it Parcelable
 * for passing through Android bundles or intents. Nullable numbers and the boolean are parcelled
 * as a presence int followed by the value, while strings are written directly. The nested
 * DocumentValue is written inline after its own presence flag. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class DocumentUserCustomAttributeModelListItem(
    val attributeId: Long? = null,
    val accessType: String? = null,
    override var attributeType: String? = null,
    val entityType: String? = null,
    val isPublic: Boolean? = null,
    val id: Long? = null,
    val attributeKey: String? = null,
    var value: DocumentValue? = DocumentValue()
) : CustomAttributeListResponse(), Parcelable {
    /**
     * A 0 flag is read as null. For example, a null attributeId is written as a single 0 with no
     * long after it, so the next read is accessType.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) DocumentValue.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (attributeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(attributeId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(accessType)
        parcel.writeString(attributeType)
        parcel.writeString(entityType)
        if (isPublic != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPublic) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(attributeKey)
        // value is a var and so cannot be smart-cast, hence the !!. Its fields follow the flag and
        // are read back through DocumentValue.CREATOR.
        if (value != null) {
            parcel.writeInt(1)
            value!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentUserCustomAttributeModelListItem> {
        override fun createFromParcel(parcel: Parcel): DocumentUserCustomAttributeModelListItem {
            return DocumentUserCustomAttributeModelListItem(parcel)
        }

        override fun newArray(size: Int): Array<DocumentUserCustomAttributeModelListItem?> {
            return arrayOfNulls(size)
        }
    }
}
