/*
 * Describes a file by name, extension, URL and preview URL, and is Parcelable so it can travel in
 * Intents or Bundles; the four strings are written and read back in one fixed order.
 */
package com.elvavel.app.base.model

import android.os.Parcel
import android.os.Parcelable

data class FileAttributes(val fileName : String? = null, val extension : String? = null,  val fileUrl: String? = null,  val previewFileUrl: String? = null):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(extension)
        parcel.writeString(fileUrl)
        parcel.writeString(previewFileUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileAttributes> {
        override fun createFromParcel(parcel: Parcel): FileAttributes {
            // Reads match writeToParcel's order; nulls come back as null.
            return FileAttributes(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FileAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
