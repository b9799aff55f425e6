/*
 * Carries one module resource record, with every field nullable, and makes it Parcelable by hand
 * so it can be passed between Android components. writeToParcel writes the fields in a fixed
 * order. Each nullable number, flag and the nested UploadFileResponse gets a 1 or 0 presence
 * marker first, while strings are written directly. CREATOR.createFromParcel reads the fields back
 * in exactly that order, so any change to one method must be mirrored in the other.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse

data class ModuleFileType(
    var courseId: Long? = null,
    var courseInstanceId: Long? = null,
    var courseInstanceModuleId: Long? = null,
    var description: String? = null,
    var id: Long? = null,
    var isMandatory: Boolean? = null,
    var progress: Int? = null,
    var resourceType: String? = null,
    var status: String? = null,
    var url: String? = null,
    var displayName: String? = null,
    var fileModel: UploadFileResponse? = null,
    var shouldAllowDownload: Boolean? = null,
    var orderNumber: Long? = null
) : Parcelable {

    /**
     * The 0 bitmask declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable non-string field writes an int marker and then its value only when present.
     * For example, courseId = 5 writes 1 then 5L, while a null courseId writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (courseId != null) {
            parcel.writeInt(1)
            parcel.writeLong(courseId!!)
        } else {
            parcel.writeInt(0)
        }
        if (courseInstanceId != null) {
            parcel.writeInt(1)
            parcel.writeLong(courseInstanceId!!)
        } else {
            parcel.writeInt(0)
        }
        if (courseInstanceModuleId != null) {
            parcel.writeInt(1)
            parcel.writeLong(courseInstanceModuleId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        // A Boolean is stored as two ints: the marker 1, then 1 for true or 0 for false. A null
        // Boolean writes only the marker 0.
        if (isMandatory != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isMandatory!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (progress != null) {
            parcel.writeInt(1)
            parcel.writeInt(progress!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(resourceType)
        parcel.writeString(status)
        parcel.writeString(url)
        parcel.writeString(displayName)
        // The nested model is written inline by its own writeToParcel, right after the marker, so
        // its bytes sit between displayName and shouldAllowDownload.
        if (fileModel != null) {
            parcel.writeInt(1)
            fileModel!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (shouldAllowDownload != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (shouldAllowDownload!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (orderNumber != null) {
            parcel.writeInt(1)
            parcel.writeLong(orderNumber!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ModuleFileType> = object : Parcelable.Creator<ModuleFileType> {
            override fun createFromParcel(parcel: Parcel): ModuleFileType {
                // Each readInt() != 0 consumes a presence marker before deciding whether to read a
                // value. Reading out of order would shift every later field.
                return ModuleFileType(
                    courseId = if (parcel.readInt() != 0) parcel.readLong() else null,
                    courseInstanceId = if (parcel.readInt() != 0) parcel.readLong() else null,
                    courseInstanceModuleId = if (parcel.readInt() != 0) parcel.readLong() else null,
                    description = parcel.readString(),
                    id = if (parcel.readInt() != 0) parcel.readLong() else null,
                    isMandatory = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    progress = if (parcel.readInt() != 0) parcel.readInt() else null,
                    resourceType = parcel.readString(),
                    status = parcel.readString(),
                    url = parcel.readString(),
                    displayName = parcel.readString(),
                    fileModel = if (parcel.readInt() != 0) UploadFileResponse.CREATOR.createFromParcel(parcel) as UploadFileResponse else null,
                    shouldAllowDownload = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    orderNumber = if (parcel.readInt() != 0) parcel.readLong() else null
                )
            }

            // Returns a null-filled array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<ModuleFileType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
