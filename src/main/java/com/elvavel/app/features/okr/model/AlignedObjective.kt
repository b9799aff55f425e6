/*
 * Models an objective that can be passed between Android components in a Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: id, isDeleted,
 * name, isItemSelected. A presence int comes before each nullable non-string value. Equality and
 * hashing look only at id, so two instances that differ in name or selection state still count as
 * equal.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

data class AlignedObjective(var id: Long? = null, var isDeleted: Boolean? = null, var name: String? = null, var isItemSelected: Boolean? = null) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null, parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null)

    /**
     * Compares by id alone, so two objects whose ids are both null are equal.
     */
    override fun equals(other: Any?): Boolean {
        val objective = other as? AlignedObjective ?: return false
        return objective.id == this.id
    }

    /**
     * Kept consistent with equals by hashing only id, with 0 standing for a null id.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }


    /**
     * Returns name, or an empty string when name is null.
     */
    override fun toString(): String {
        return name ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val isDeleted = this.isDeleted
        if (isDeleted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeleted) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Parcel.writeString accepts null itself, so name needs no separate presence flag.
        parcel.writeString(name)
        val isItemSelected = this.isItemSelected
        if (isItemSelected != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isItemSelected) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable mechanism finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<AlignedObjective> {
        override fun createFromParcel(parcel: Parcel): AlignedObjective {
            return AlignedObjective(parcel)
        }

        override fun newArray(size: Int): Array<AlignedObjective?> {
            return arrayOfNulls(size)
        }
    }
}
