/*
 * Holds one notification setting record, with every field optional, and moves it through an
 * Android Parcel. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, must read them back in exactly that order
 * with the same presence flags.
 */
package com.elvavel.app.base.model.user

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

    // Each nullable number is preceded by an int flag: 0 means null, otherwise the value follows.
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // The Boolean is sent as an int after its flag, and any nonzero value reads as
                // true; for example, flag 1 then 0 gives enabled = false, while flag 0 alone gives
                // null.
                val value = parcel.readInt() != 0
                value
            })

    /**
     * The write order must match the constructor's read order field for field, because moving or
     * adding a field on only one side shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (updatedBy == null) 0 else 1)
        updatedBy?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (createdBy == null) 0 else 1)
        createdBy?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (customerId == null) 0 else 1)
        customerId?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (id == null) 0 else 1)
        id?.let {
            parcel.writeLong(it)
        }
        // Strings need no separate flag because writeString records null itself, and readString in
        // the constructor restores it.
        parcel.writeString(updatedOn)
        parcel.writeString(type)
        parcel.writeInt(if (userId == null) 0 else 1)
        userId?.let {
            parcel.writeLong(it)
        }
        parcel.writeString(createdOn)
        // enabled is written last, so the constructor's final argument must read it, as two ints
        // when the value is present.
        parcel.writeInt(if (enabled == null) 0 else 1)
        enabled?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this object under the name CREATOR when unparcelling, and newArray
     * returns slots that are all null for it to fill.
     */
    companion object CREATOR : Parcelable.Creator<NotificationSettingsItem> {
        override fun createFromParcel(parcel: Parcel): NotificationSettingsItem {
            return NotificationSettingsItem(parcel)
        }

        override fun newArray(size: Int): Array<NotificationSettingsItem?> {
            return arrayOfNulls(size)
        }
    }
}
