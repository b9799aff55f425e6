/*
 * Holds one profile header entry (role, ids, image, status, team) and sends it through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order with
 * the same flag layout, or values shift into the wrong properties.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import android.os.Parcel
import android.os.Parcelable

data class HeaderValueItem(
    val roleName: String? = null,
    val id: Long? = null,
    val customerId: Long? = null,
    val profileImg: String? = null,
    val status: Boolean? = null,
    val teamId: Long? = null,
    val teamName: String? = null
)  :Parcelable{

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag because readString gives back null for a null string.
        parcel.writeString(roleName)
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val customerId = this.customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(profileImg)
        val status = this.status
        if (status != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int after its flag: false writes 1 then 0 and reads back
            // as false, while null writes a single 0.
            parcel.writeInt(if (status) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val teamId = this.teamId
        if (teamId != null) {
            parcel.writeInt(1)
            parcel.writeLong(teamId)
        } else {
            parcel.writeInt(0)
        }
        // teamName is written last, so the reader must also read it last.
        parcel.writeString(teamName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeaderValueItem> {
        override fun createFromParcel(parcel: Parcel): HeaderValueItem {
            // The constructor arguments are positional and follow the write order: each
            // conditional reads the flag first and reads the value only when the flag is nonzero.
            return HeaderValueItem(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HeaderValueItem?> {
            // All slots start null for the Parcelable array support.
            return arrayOfNulls(size)
        }
    }
}
