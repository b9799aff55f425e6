/*
 * Holds one custom attribute with a String value as a CustomAttributeListResponse that can be sent
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel walk the same eight fields
 * in constructor order, so a change to one needs the same change to the other.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class UserCustomAttributeModelListItem(
    val attributeId: Long? = null,
    val accessType: String? = null,
    override var attributeType: String? = null,
    val entityType: String? = null,
    val isPublic: Boolean? = null,
    val id: Long? = null,
    val attributeKey: String? = null,
    var value: String? = null
) : CustomAttributeListResponse(), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserCustomAttributeModelListItem> {
        override fun createFromParcel(parcel: Parcel): UserCustomAttributeModelListItem {
            // Nullable values are preceded by a presence flag (1 = present, 0 = null)
            return UserCustomAttributeModelListItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserCustomAttributeModelListItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // attributeId and id are written as a flag, then a Long. The elvis writes 0 only for
            // null, since the let block yields Unit.
            attributeId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(accessType)
            writeString(attributeType)
            writeString(entityType)
            isPublic?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(attributeKey)
            // Unlike the Boolean and Long variants, the String value needs no presence flag
            // because writeString and readString already carry null.
            writeString(value)
        }
    }
}
