/*
 * Describes a user role as a name plus an optional id, and makes it Parcelable so it can travel
 * inside UserResponse's userRole list. The stream holds the name string, then a 0/1 flag, then the
 * id only when the flag is 1.
 */
package com.elvavel.app.base.model.user

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class UserRoleItem(val roleName: String? = null,
                        val id: Long? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roleName)

        // Writing 0 with no long for a null id means the reader must check this flag before
        // reading any long.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserRoleItem> {
        override fun createFromParcel(parcel: Parcel): UserRoleItem {
            return UserRoleItem(parcel.readString(),
                    if(parcel.readInt() != 0) {parcel.readLong()} else null)
        }

        override fun newArray(size: Int): Array<UserRoleItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Shows only the role name. When roleName is null it gives an empty string instead of "null".
     */
    override fun toString(): String {
        return roleName ?: ""
    }
}
