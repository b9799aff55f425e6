/*
 * Name and url pair for a document attribute value, Parcelable so it can be nested in
 * DocumentUserCustomAttributeModelListItem's parcel.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import android.os.Parcel
import android.os.Parcelable

data class  DocumentValue(
    var name:String? = null,
    var url:String? = null
):  Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The write order must match the Parcel constructor, name first and then url, and null strings
     * read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentValue> {
        override fun createFromParcel(parcel: Parcel): DocumentValue {
            return DocumentValue(parcel)
        }

        override fun newArray(size: Int): Array<DocumentValue?> {
            return arrayOfNulls(size)
        }
    }
}
