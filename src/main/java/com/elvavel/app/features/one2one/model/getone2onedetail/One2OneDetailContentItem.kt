/*
 * Holds one One2One detail record (its user, shared and private notes, action lists, ids, dates,
 * status and cycle info) plus two expansion flags, and moves it through an Android Parcel.
 * writeToParcel writes the fields in declaration order, putting a 1/0 presence int before each
 * nullable value that is not a String. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Writer and reader must stay in step, because adding, removing or
 * reordering a field on one side only shifts every later read.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId

/**
 * One2 One detail structure
 * */
data class One2OneDetailContentItem(
    var userInfo: UserWithId? = null,
    var sharedNotes: List<NotesItem?>? = null,
    var isDraft: Boolean? = null,
    var actionsCompletedCount: Int? = null,
    var isLinkedToAppraisal: Boolean? = null,
    val employeeId: Long? = null,
    val managerId: Long? = null,
    var isMyOne2One: Boolean? = null,
    val pendingOnText: String? = null,
    var privateNote: NotesItem? = null,
    var recordDate: Long? = null,
    val pendingOnUser: Boolean? = null,
    val id: Long? = null,
    val status: String? = null,
    var dueDate: Long? = null,
    var actions: List<ActionsItem>? = null,
    var newActions: MutableList<ActionsItem>? = null,
    val cycleInfoModel: CycleInfoModel? = null,
    var privateNoteExpended: Boolean = false,
    var actionItemsExpended: Boolean = false
) : Parcelable {
    /**
     * Rebuilds the object from the sequence writeToParcel produced. For each flagged field it
     * reads a presence int and reads the value only when that int is nonzero, so a null field uses
     * one int and a present Long uses an int plus a long. For example, isDraft written as 1 then 0
     * reads back as false, while a lone 0 reads back as null. The Strings and the two expansion
     * flags carry no presence int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) UserWithId.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.createTypedArrayList(NotesItem) else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) NotesItem.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.createTypedArrayList(ActionsItem) else null },
        parcel.readInt().let { if (it != 0) parcel.createTypedArrayList(ActionsItem) else null },
        parcel.readInt()
            .let { if (it != 0) CycleInfoModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Nested Parcelables write themselves inline with flags 0 after their presence int, so their
     * own layout sits in the middle of this parcel and must be read back at the same point.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(userInfo) {
            if (this != null) {
                parcel.writeInt(1)
                // Inside with, this is userInfo, so this call runs the nested object's
                // writeToParcel, not this class's own.
                writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        with(sharedNotes) {
            if (this != null) {
                parcel.writeInt(1)
                // writes the size, then a presence flag and the item for each entry
                parcel.writeTypedList(this)
            } else parcel.writeInt(0)
        }
        // Booleans are stored as an int after the presence int, 1 for true and 0 for false, so
        // isDraft = false writes 1, 0 and null writes just 0.
        with(isDraft) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } else parcel.writeInt(0)
        }
        // The count is written as a raw int after the flag, and the constructor reads it back with
        // readInt at the matching position.
        with(actionsCompletedCount) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeInt(this)
            } else parcel.writeInt(0)
        }
        with(isLinkedToAppraisal) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } else parcel.writeInt(0)
        }
        with(employeeId) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeLong(this)
            } else parcel.writeInt(0)
        }
        with(managerId) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeLong(this)
            } else parcel.writeInt(0)
        }
        with(isMyOne2One) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } else parcel.writeInt(0)
        }
        // writeString records null itself, so pendingOnText needs no presence int. The
        // constructor's plain readString at this position relies on that.
        parcel.writeString(pendingOnText)
        with(privateNote) {
            if (this != null) {
                parcel.writeInt(1)
                writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        with(recordDate) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeLong(this)
            } else parcel.writeInt(0)
        }
        with(pendingOnUser) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } else parcel.writeInt(0)
        }
        with(id) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeLong(this)
            } else parcel.writeInt(0)
        }
        parcel.writeString(status)
        with(dueDate) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeLong(this)
            } else parcel.writeInt(0)
        }
        // Both action lists use the typed-list layout. The constructor rebuilds each one with
        // createTypedArrayList, which returns a new ArrayList that can back the mutable
        // newActions.
        with(actions) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeTypedList(this)
            } else parcel.writeInt(0)
        }
        with(newActions) {
            if (this != null) {
                parcel.writeInt(1)
                parcel.writeTypedList(this)
            } else parcel.writeInt(0)
        }
        // This is the last nullable field. Any field added later must be written and read at the
        // same position on both sides.
        with(cycleInfoModel) {
            if (this != null) {
                parcel.writeInt(1)
                writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        // The expansion flags are non-null, so each is a single int with no presence int, and the
        // constructor reads them last with != 0.
        parcel.writeInt(if (privateNoteExpended) 1 else 0)
        parcel.writeInt(if (actionItemsExpended) 1 else 0)
    }

    /**
     * Returns 0, declaring that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the companion named CREATOR, and createFromParcel
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<One2OneDetailContentItem> {
        override fun createFromParcel(parcel: Parcel): One2OneDetailContentItem {
            return One2OneDetailContentItem(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<One2OneDetailContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
