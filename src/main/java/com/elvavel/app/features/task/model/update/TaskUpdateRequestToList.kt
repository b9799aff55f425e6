/*
 * Carries a task's editable fields (title, status, dates, assignees, comment count, tags and
 * huddle links) between Android components by flattening them into a Parcel. Every field is
 * nullable, so the writer first puts a presence flag of 1 or 0 before each value, and the reader
 * checks that flag before reading the value. The private Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, or every later value is misread. The CREATOR
 * companion is the entry point Android calls to rebuild an instance.
 */
package com.elvavel.app.features.task.model.update

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.huddle.model.HuddleInfoModel

data class TaskUpdateRequestToList(
    var title: String? = null,
    var status: Boolean? = null,
    var dueDate: Long? = null,
    var assigneeList: List<AssigneesItem>? = null,
    var commentCount: Int? = null,
    var completedOn: Long? = null,
    var isRemoved: Boolean? = null,
    var tags: List<TagResponseItem?>? = null,
    var startDate: Long? = null,
    var huddleInfoModels: List<HuddleInfoModel?>? = null,
) : Parcelable {
    /**
     * Reads are positional: title, status, dueDate, assigneeList, commentCount, completedOn,
     * isRemoved, tags, startDate, then huddleInfoModels.
     */
    private constructor(parcel: Parcel) : this(
        title = parcel.readString(),
        status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        dueDate = if (parcel.readInt() != 0) parcel.readLong() else null,
        assigneeList = if (parcel.readInt() != 0) {
            // Assignee elements carry no per-element flag, so exactly the written count of items
            // is read back to back.
            arrayListOf<AssigneesItem>().apply {
                repeat(parcel.readInt()) {
                    add(AssigneesItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        commentCount = if (parcel.readInt() != 0) parcel.readInt() else null,
        completedOn = if (parcel.readInt() != 0) parcel.readLong() else null,
        isRemoved = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        tags = if (parcel.readInt() != 0) {
            arrayListOf<TagResponseItem?>().apply {
                repeat(parcel.readInt()) {
                    // Tags can hold null entries, so each element has its own flag; a 0 adds null
                    // without reading any item data.
                    add(if (parcel.readInt() != 0) TagResponseItem.CREATOR.createFromParcel(parcel) else null)
                }
            }
        } else null,
        startDate = if (parcel.readInt() != 0) parcel.readLong() else null,
        huddleInfoModels = if (parcel.readInt() != 0) {
            arrayListOf<HuddleInfoModel?>().apply {
                repeat(parcel.readInt()) {
                    // parcelableCreator from kotlinx.parcelize supplies the creator for
                    // HuddleInfoModel.
                    add(if (parcel.readInt() != 0) parcelableCreator<HuddleInfoModel>().createFromParcel(parcel) else null)
                }
            }
        } else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (status!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // For example, dueDate 5000 writes 1 then the long 5000, while null writes only 0 and the
        // reader skips readLong.
        if (dueDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(dueDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (assigneeList != null) {
            parcel.writeInt(1)
            // The size is written before the items so that the reader's repeat loop knows how many
            // to read.
            parcel.writeInt(assigneeList!!.size)
            assigneeList?.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (completedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(completedOn!!)
        } else {
            parcel.writeInt(0)
        }
        if (isRemoved != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRemoved!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (tags != null) {
            parcel.writeInt(1)
            // For example, tags [t, null] write 1, 2, 1, the data for t, then 0.
            parcel.writeInt(tags!!.size)
            tags!!.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (startDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(startDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (huddleInfoModels != null) {
            parcel.writeInt(1)
            parcel.writeInt(huddleInfoModels!!.size)
            huddleInfoModels!!.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Android finds the creator through the static CREATOR field, which is why the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<TaskUpdateRequestToList> {
        override fun createFromParcel(parcel: Parcel) = TaskUpdateRequestToList(parcel)

        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int) = arrayOfNulls<TaskUpdateRequestToList?>(size)
    }
}
