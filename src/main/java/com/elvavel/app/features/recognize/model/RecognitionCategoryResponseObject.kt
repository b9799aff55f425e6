/*
 * Describes one recognition category, with its attachment details, ids, timestamps and flags, and
 * makes it Parcelable. writeToParcel emits the fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so any added or reordered field must be changed
 * in both places. Each nullable number or boolean travels as an int presence flag, followed by its
 * value only when the value is present.
 */
package com.elvavel.app.features.recognize.model

import android.os.Parcel
import android.os.Parcelable

data class RecognitionCategoryResponseObject(
    var attachmentName: String? = null,
    var attachmentUrl: String? = null,
    var createdBy: Long? = null,
    var createdOn: Long? = null,
    var customerId: Long? = null,
    var id: Long? = null,
    var isActive: Boolean? = null,
    var isDefault: Boolean? = null,
    var name: String? = null
): Parcelable {

    /**
     * Each nullable Long or Boolean first reads its presence int; a 0 means null, and no value
     * follows, so nothing more is consumed for that field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()) {

    }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(attachmentName)
            parcel.writeString(attachmentUrl)
            // Example: createdBy = 42 writes 1 and then 42L, while createdBy = null writes only 0.
            if (createdBy != null) {
                parcel.writeInt(1)
                parcel.writeLong(createdBy!!)
            } else {
                parcel.writeInt(0)
            }
            if (createdOn != null) {
                parcel.writeInt(1)
                parcel.writeLong(createdOn!!)
            } else {
                parcel.writeInt(0)
            }
            if (customerId != null) {
                parcel.writeInt(1)
                parcel.writeLong(customerId!!)
            } else {
                parcel.writeInt(0)
            }
            if (id != null) {
                parcel.writeInt(1)
                parcel.writeLong(id!!)
            } else {
                parcel.writeInt(0)
            }
            // A Boolean is stored as two ints, a presence flag and then 1 for true or 0 for false;
            // null writes only the 0 flag.
            if (isActive != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (isActive!!) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            if (isDefault != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (isDefault!!) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Lets the Android framework rebuild single instances and arrays from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<RecognitionCategoryResponseObject> {
            override fun createFromParcel(parcel: Parcel): RecognitionCategoryResponseObject {
                return RecognitionCategoryResponseObject(parcel)
            }

            override fun newArray(size: Int): Array<RecognitionCategoryResponseObject?> {
                return arrayOfNulls(size)
            }
        }
    }
