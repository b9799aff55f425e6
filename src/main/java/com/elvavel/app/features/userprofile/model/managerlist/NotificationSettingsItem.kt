/*
 * Carries one notification setting record, with every field optional, and makes it Parcelable so
 * it can pass between Android components. writeToParcel and CREATOR.createFromParcel are a matched
 * pair. The reader takes values in exactly the order the writer emits them, so any field that is
 * added or reordered must be changed in both.
 */
package com.elvavel.app.features.userprofile.model.managerlist

import android.os.Parcel
import android.os.Parcelable

data class NotificationSettingsItem(
    val updatedBy: Long? = null,
    val createdBy: Long? = null,
    val customerId: Long? = null,
    val id: Long? = null,
    val updatedOn: String? = null,
    val type: String? = null,
    val userId: Long? = null,
    val createdOn: String? = null,
    val enabled: Boolean? = null
) : Parcelable {

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (updatedBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedBy)
        } else {
            parcel.writeInt(0)
        }
        if (createdBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdBy)
        } else {
            parcel.writeInt(0)
        }
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // Strings skip the presence flag because writeString stores null itself and readString
        // gives it back.
        parcel.writeString(updatedOn)
        parcel.writeString(type)
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdOn)
        if (enabled != null) {
            parcel.writeInt(1)
            // The Boolean takes two ints: the flag 1, then 1 for true or 0 for false, so false
            // writes 1,0 and null writes a single 0.
            parcel.writeInt(if (enabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * A result of 0 marks no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationSettingsItem> {
        override fun createFromParcel(parcel: Parcel): NotificationSettingsItem {
            // Arguments are evaluated left to right, so each flag int is read before its value,
            // matching the writer's field order.
            return NotificationSettingsItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<NotificationSettingsItem?> {
            return arrayOfNulls(size)
        }
    }
}
