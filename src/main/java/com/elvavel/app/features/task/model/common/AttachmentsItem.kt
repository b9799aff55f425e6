/*
 * Describes one attached file and lets it pass between Android components as a Parcelable. The
 * Parcel constructor must read fields in the same order that writeToParcel writes them: name,
 * size, url, id, type, customer id, scan status, download settings. Each nullable number is
 * preceded by an int presence flag, 1 or 0. CREATOR rebuilds instances through that constructor.
 */
package com.elvavel.app.features.task.model.common

import android.os.Parcel
import android.os.Parcelable

data class AttachmentsItem(
    var fileName: String? = null,
    var fileSize: Double? = null,
    var fileUrl: String? = null,
    var id: Long? = null,
    var fileType: String? = null,
    var customerId: Long? = null,
    val scanStatus: String? = null,
    val downloadSettings: String? = null,
    ) : Parcelable {


    /**
     * A null size counts as valid; otherwise the size is compared directly with the limit, so with
     * the default 5 * 1024 * 1024 = 5242880, a size of 5242881.0 fails.
     */
    fun isFileSizeValid(maxSizeInBytes: Int = 5 * 1024 * 1024 /*5MB in bytes*/): Boolean {
        return fileSize?.let { it <= maxSizeInBytes } ?: true
    }

    // Nullable numbers are stored as a presence flag (1/0) followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        // Copied into a local because a mutable var property cannot be smart-cast to non-null.
        val fileSize = this.fileSize
        if (fileSize != null) {
            parcel.writeInt(1)
            parcel.writeDouble(fileSize)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fileUrl)
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fileType)
        val customerId = this.customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(scanStatus)
        parcel.writeString(downloadSettings)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentsItem> {
        override fun createFromParcel(parcel: Parcel): AttachmentsItem {
            return AttachmentsItem(parcel)
        }

        override fun newArray(size: Int): Array<AttachmentsItem?> {
            return arrayOfNulls(size)
        }
    }
}
