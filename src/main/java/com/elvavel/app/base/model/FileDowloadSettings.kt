/*
 * Holds a scan status, download settings, download directory and file path; only the last two can
 * change after construction. It is Parcelable, writing the four strings in declaration order.
 */
package com.elvavel.app.base.model

import android.os.Parcel
import android.os.Parcelable

data class FileDowloadSettings(
    val scanStatus: String? = null,
    val downloadSettings: String? = null,
    var downloadDirectory:String?= null,
    var downloadFilePath:String? = null):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scanStatus)
        parcel.writeString(downloadSettings)
        parcel.writeString(downloadDirectory)
        parcel.writeString(downloadFilePath)
    }

    companion object CREATOR : Parcelable.Creator<FileDowloadSettings> {
        override fun createFromParcel(parcel: Parcel): FileDowloadSettings {
            // Reads must run in the same order as writeToParcel; any reorder shifts each value
            // into the wrong field.
            return FileDowloadSettings(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FileDowloadSettings?> {
            return arrayOfNulls(size)
        }
    }
}
