/*
 * Holds one custom attribute with a Boolean value as a CustomAttributeListResponse that can be
 * sent through an Android Parcel. writeToParcel writes the eight fields in constructor order, and
 * CREATOR.createFromParcel reads them back in the same order, so the two must change together.
 * Nullable Long and Boolean fields get an Int flag before their value, while Strings rely on
 * Parcel's own null handling.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class UserCustomAttributeBooleanModelListItem(
    val attributeId: Long? = null,
    val accessType: String? = null,
    override var attributeType: String? = null,
    val entityType: String? = null,
    val isPublic: Boolean? = null,
    val id: Long? = null,
    val attributeKey: String? = null,
    var value: Boolean? = null
) : CustomAttributeListResponse(), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserCustomAttributeBooleanModelListItem> {
        override fun createFromParcel(parcel: Parcel): UserCustomAttributeBooleanModelListItem {
            // Nullable values are preceded by a presence flag (1 = present, 0 = null)
            return UserCustomAttributeBooleanModelListItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<UserCustomAttributeBooleanModelListItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The elvis branch runs only when attributeId is null, because the let block ends with
            // writeLong, which returns Unit rather than null.
            attributeId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(accessType)
            writeString(attributeType)
            writeString(entityType)
            isPublic?.let {
                writeInt(1)
                // A Boolean takes two Ints: true is written as 1 then 1, false as 1 then 0, and
                // null as a single 0.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(attributeKey)
            value?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
    }
}
