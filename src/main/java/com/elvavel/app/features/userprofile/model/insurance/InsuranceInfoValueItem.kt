/*
 * Describes one dependent by name, ids, birth date, relationship and age, and writes it to and
 * reads it from a Parcel by hand. Strings are written directly. An int presence flag comes before
 * each nullable Long. The Parcel constructor reads fields in the same order writeToParcel writes
 * them.
 */
package com.elvavel.app.features.userprofile.model.insurance

import android.os.Parcel
import android.os.Parcelable

data class InsuranceInfoValueItem(

    val name: String? = null,

    val customerId: Long? = null,
    val dateOfBirth: Long? = null,
    val id: Long? = null,
    val relationship: String? = null,

    val userId: Long? = null,
    val age: String? = null
) : Parcelable {
    /**
     * The arguments are positional: name, customerId, dateOfBirth, id, relationship, userId, age.
     * Reordering the primary constructor's parameters would misassign these values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)

        // Traced: a customerId of 42 writes int 1 then long 42; a null customerId writes only int
        // 0.
        parcel.writeInt(customerId?.let { 1 } ?: 0)
        customerId?.let { parcel.writeLong(it) }

        parcel.writeInt(dateOfBirth?.let { 1 } ?: 0)
        dateOfBirth?.let { parcel.writeLong(it) }

        parcel.writeInt(id?.let { 1 } ?: 0)
        id?.let { parcel.writeLong(it) }

        parcel.writeString(relationship)
        // The userId flag is written after relationship, which matches the read order in the
        // Parcel constructor.
        parcel.writeInt(userId?.let { 1 } ?: 0)

        userId?.let { parcel.writeLong(it) }
        parcel.writeString(age)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsuranceInfoValueItem> {
        override fun createFromParcel(parcel: Parcel): InsuranceInfoValueItem {
            return InsuranceInfoValueItem(parcel)
        }

        override fun newArray(size: Int): Array<InsuranceInfoValueItem?> {
            return arrayOfNulls(size)
        }
    }
}
