/*
 * Holds a document template's metadata and copies it through an Android Parcel. Only customerId
 * and id carry presence flags, while the six strings rely on writeString's own null handling.
 * createFromParcel reads the same eight values back in constructor order.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcel
import android.os.Parcelable

data class Template(
    var customerId: Long? = null,
    var documentType: String? = null,
    var id: Long? = null,
    var providerName: String? = null,
    var status: String? = null,
    var templateId: String? = null,
    var title: String? = null,
    var visibility: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable longs are preceded by a presence flag (1 = present, 0 = null)
        val customerId = this.customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(documentType)
        // Copying the var into a local lets Kotlin smart-cast it to non-null for writeLong, which
        // it cannot do on a mutable property.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(providerName)
        parcel.writeString(status)
        parcel.writeString(templateId)
        parcel.writeString(title)
        parcel.writeString(visibility)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }

    }
}
