/*
 * Holds one template's fields and passes them between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same fixed order. Each
 * nullable Long is written as a presence int followed by the value only when present, while the
 * String fields are written directly.
 */
package com.elvavel.app.features.teamHum.model

import android.os.Parcel
import android.os.Parcelable

data class TemplateModel(
    val id: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val type: String? = null,
    val owner: String? = null,
    val createdOn: Long? = null,
    val updatedOn: Long? = null,
    val templateType: String? = null
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateModel> {
            // Reads in exactly the order writeToParcel wrote: id, four strings, createdOn,
            // updatedOn, templateType. For a null id the parcel holds only a 0, so readLong is
            // skipped and the next read lands on name.
            override fun createFromParcel(parcel: Parcel) = TemplateModel(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<TemplateModel>(size)
        }
    }

    override fun describeContents() = 0

    // Nullable numbers are written after a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(owner)
        if (createdOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        } else {
            parcel.writeInt(0)
        }
        if (updatedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedOn)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(templateType)
    }
}
