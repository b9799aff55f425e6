/*
 * Holds an entity value and type with a customer id, active flag, id and name, and sends them
 * through an Android Parcel. createFromParcel reads the fields back in the order writeToParcel
 * writes them. Because id and name are var, a change to them after construction changes what gets
 * parcelled and what equals compares.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import android.os.Parcel
import android.os.Parcelable

data class HeaderValueObject(
    val entityValue: String? = null,
    val entityType: String? = null,
    val customerId: Int? = null,
    val active: Boolean? = null,
    var id: Long? = null,
    var name: String? = null,

) : Parcelable {

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entityValue)
        parcel.writeString(entityType)
        val customerId = this.customerId
        if (customerId != null) {
            parcel.writeInt(1)
            // customerId is an Int, so the reader must use readInt here, not readLong.
            parcel.writeInt(customerId)
        } else {
            parcel.writeInt(0)
        }
        val active = this.active
        if (active != null) {
            parcel.writeInt(1)
            // For example, active=true writes 1 then 1, while null writes only 0.
            parcel.writeInt(if (active) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeaderValueObject> {
        override fun createFromParcel(parcel: Parcel): HeaderValueObject {
            // The positional arguments follow the write order: entityValue, entityType,
            // customerId, active, id, name.
            return HeaderValueObject(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HeaderValueObject?> {
            return arrayOfNulls(size)
        }
    }
}
