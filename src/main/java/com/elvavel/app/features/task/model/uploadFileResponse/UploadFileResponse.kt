/*
 * Holds the details returned for an uploaded file and lets them pass between Android components as
 * a Parcelable. writeToParcel writes the ten fields in declaration order, and CREATOR reads them
 * back in that same order. Strings are written directly. Each nullable number is preceded by an
 * int flag: 0 means null, 1 means a value follows. Both sides must change together, since adding
 * or reordering a field on one side shifts every later read.
 */
package com.elvavel.app.features.task.model.uploadFileResponse

import android.os.Parcel
import android.os.Parcelable

data class UploadFileResponse(

    val workflow: String? = null,

    val size: Double? = null,

    val uploadedOn: Long? = null,

    val name: String? = null,

    val customerId: Long? = null,

    val mimeType: String? = null,

    val uploadedBy: Int? = null,

    val applicationName: String? = null,

    val url: String? = null,

    val token: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, a size of 2.5 writes 1 then 2.5, while a null size writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.workflow)
        if (this.size == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.size!!)
        }

        if (this.uploadedOn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.uploadedOn!!)
        }
        dest.writeString(this.name)

        if (this.customerId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.customerId!!)
        }

        dest.writeString(this.mimeType)

        if (this.uploadedBy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.uploadedBy!!)
        }
        dest.writeString(this.applicationName)
        dest.writeString(this.url)

        dest.writeString(this.token)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UploadFileResponse> =
            object : Parcelable.Creator<UploadFileResponse> {
                override fun createFromParcel(source: Parcel): UploadFileResponse {
                    // Arguments are positional and must match both the constructor order and the
                    // write order; a 0 flag yields null without reading a value.
                    return UploadFileResponse(
                        source.readString(),
                        if (source.readInt() == 0) null else source.readDouble(),
                        if (source.readInt() == 0) null else source.readLong(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readLong(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString()

                    )
                }

                override fun newArray(size: Int): Array<UploadFileResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
