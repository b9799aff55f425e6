/*
 * Holds one custom attribute with a Long value as a CustomAttributeListResponse that can be sent
 * through an Android Parcel. Its layout matches the Boolean variant except for the last field. The
 * order of fields in writeToParcel and CREATOR.createFromParcel must stay in step.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class UserCustomAttributeLongModelListItem(
    val attributeId: Long? = null,
    val accessType: String? = null,
    override var attributeType: String? = null,
    val entityType: String? = null,
    val isPublic: Boolean? = null,
    val id: Long? = null,
    val attributeKey: String? = null,
    var value: Long? = null
) : CustomAttributeListResponse(), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserCustomAttributeLongModelListItem> {
        /**
         * A read out of order shifts every later field, so each line here mirrors one write below.
         */
        override fun createFromParcel(parcel: Parcel): UserCustomAttributeLongModelListItem {
            // Nullable values are preceded by a presence flag (1 = present, 0 = null)
            return UserCustomAttributeLongModelListItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<UserCustomAttributeLongModelListItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            attributeId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(accessType)
            writeString(attributeType)
            writeString(entityType)
            // isPublic is written as a flag, then 0 or 1, and createFromParcel turns any non-zero
            // second Int back into true.
            isPublic?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(attributeKey)
            // The value is flagged like the ids: 42 is written as Int 1 then Long 42, while null
            // is a single Int 0.
            value?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
    }
}
