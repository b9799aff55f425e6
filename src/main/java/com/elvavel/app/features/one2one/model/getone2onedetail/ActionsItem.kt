/*
 * Holds one action of a one-to-one detail (ids, Long timestamps, title, assignees, comment count
 * and completion, draft and validity state) and parcels it by hand. Most nullable fields are
 * written as a presence int followed by the value. The two strings rely on writeString, which
 * encodes null itself, so they get no extra flag. isDraftItem is non-null and is written as a bare
 * int. createFromParcel reads back in exactly the write order, so any field change must be
 * mirrored in both methods.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId

data class ActionsItem(

	val entityId: Long? = null,

	var dueDate: Long? = null,

	var completedOn: Long? = null,

	val id: Long? = null,

	val type: String? = null,

	var title: String? = null,

	var assignedTo: List<UserWithId?>? = null,

	var commentCount: Int? = null,

	var isCompleted: Boolean? = null,

	var isDraftItem: Boolean = false,

	var isValid: Boolean? = false

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (entityId != null) {
            parcel.writeInt(1)
            // entityId and id are vals, so the null check smart-casts them and they need no !!,
            // unlike the var fields.
            parcel.writeLong(entityId)
        } else {
            parcel.writeInt(0)
        }
        if (dueDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(dueDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (completedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(completedOn!!)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // These two strings have no presence int; readString returns null where null was written.
        parcel.writeString(type)
        parcel.writeString(title)
        if (assignedTo != null) {
            parcel.writeInt(1)
            parcel.writeInt(assignedTo!!.size)
            // each element is preceded by a presence marker
            assignedTo?.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    // The reader passes the parcel directly to UserWithId.CREATOR, so that class
                    // must read back exactly what its writeToParcel emits here.
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (isCompleted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isCompleted!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Because this field cannot be null, it is the only one written as a single int, and the
        // reader consumes exactly one int for it.
        parcel.writeInt(if (isDraftItem) 1 else 0)
        // A null isValid round-trips as null, not as the constructor default false, because the
        // reader passes null explicitly.
        if (isValid != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isValid!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionsItem> {
        override fun createFromParcel(parcel: Parcel): ActionsItem {
            // Example: ActionsItem(id=7, title="x") writes 0,0,0 for the first three Longs, then
            // 1,7, a null string and "x". It continues with 0 for assignedTo, 0 for commentCount
            // and 0 for isCompleted, then 0 for isDraftItem and 1,0 for isValid.
            return ActionsItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,//entityId: Long? = null,
                if (parcel.readInt() != 0) parcel.readLong() else null,//dueDate: Long? = null,
                if (parcel.readInt() != 0) parcel.readLong() else null,//completedOn: Long? = null,
                if (parcel.readInt() != 0) parcel.readLong() else null,//id: Long? = null,
                parcel.readString(),//type: String? = null,
                parcel.readString(),//title: String? = null,
                 if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val ar: ArrayList<UserWithId?> = ArrayList(size)
                    for (i in 0 until size) {
                        ar.add(if (parcel.readInt() != 0) UserWithId.CREATOR.createFromParcel(parcel) else null)
                    }
                    ar
                } else null,//assignedTo: List<UserWithId?>? = null,
                if (parcel.readInt() != 0) parcel.readInt() else null,//commentCount: Int? = null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,//isCompleted: Boolean? = null,
               parcel.readInt() != 0,//isDraftItem: Boolean = false,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,//isValid: Boolean? = false
            )
        }

        /**
         * Supplies a null-filled array when the framework unparcels arrays of actions.
         */
        override fun newArray(size: Int): Array<ActionsItem?> {
            return arrayOfNulls(size)
        }
    }
}
