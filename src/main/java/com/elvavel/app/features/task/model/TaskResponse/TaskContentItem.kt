/*
 * Carries one task's content, with its attachments, assignees, tags and huddle links, and lets it
 * be written to and rebuilt from an Android Parcel. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, because the Parcel holds no field names.
 * Every nullable non-string field is stored as an int presence flag, 1 or 0, followed by its value
 * only when the flag is 1. Lists are stored as a flag, then a size, then their elements. The
 * CREATOR companion is the entry point the framework uses to rebuild an instance.
 */
package com.elvavel.app.features.task.model.TaskResponse

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * The order of the constructor parameters is also the order in the Parcel. A new field needs a
 * matching argument in the same position in the Parcel constructor and a matching write at the
 * same point in writeToParcel.
 */
data class TaskContentItem(
    val anchorDetails: AnchorDetails?=null,
    val parentEntityType: String? =null,
    val parentEntityId: Long? =null,
    var attachments: List<AttachmentsItem>? = null,
    var dueDate: Long? = null,
    var description: String? = null,
    var active: Boolean? = null,
    var assignees: List<AssigneesItem>? = null,
    var title: String? = null,
    var createdOn: Long? = null,
    var userDetails: UserDetails? = null,
    var tags: List<TagResponseItem?>? = null,
    var createdBy: Long? = null,
    var customerId: Long? = null,
    var id: Long? = null,
    var status: Boolean? = null,
    var commentCount: Int? = null,
    var attachmentCount: Int? = null,
    var completedOn: Long? = null,
    var startDate: Long? = null,
    var checkInStatus: TaskStatus? = null,
    var taskId: Long? = null,
    var isTaskEditable: Boolean? = null,
    var huddleInfoModels: List<HuddleInfoModel?>? = null
):Parcelable{
    /**
     * Kotlin evaluates positional arguments left to right, so each read below consumes the next
     * value from the Parcel in declaration order. One read out of place shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) AnchorDetails.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) {
            // Attachment elements are not flagged, because the list type forbids null items and
            // the writer emits each element directly after the size.
            val tmpAttachments = ArrayList<AttachmentsItem>()
            // repeat runs once per stored element, so a stored size of 0 gives an empty list
            // rather than null.
            repeat(parcel.readInt()) {
                tmpAttachments.add(AttachmentsItem.CREATOR.createFromParcel(parcel))
            }
            tmpAttachments
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) {
            // Assignees use the same layout as attachments: flag, size, then one unflagged item
            // per element.
            val tmpAssignees = ArrayList<AssigneesItem>()
            repeat(parcel.readInt()) {
                tmpAssignees.add(AssigneesItem.CREATOR.createFromParcel(parcel))
            }
            tmpAssignees
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
            // The tag list may hold null items, so each element is read together with its own
            // presence flag.
            val tmpTags = ArrayList<TagResponseItem?>()
            repeat(parcel.readInt()) {
                // Take a list with a tag followed by a null: it is stored as 1, 2, 1, the tag's
                // data, 0. This line reads one of the inner 1 or 0 flags.
                val hasValue = parcel.readInt() != 0
                tmpTags.add(if (hasValue) TagResponseItem.CREATOR.createFromParcel(parcel) else null)
            }
            tmpTags
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) TaskStatus.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) {
            // The huddle list uses the same per-element flag layout as tags.
            val tmpTags = ArrayList<HuddleInfoModel?>()
            repeat(parcel.readInt()) {
                val hasValue = parcel.readInt() != 0
                // The creator comes from kotlinx.parcelize's parcelableCreator instead of a
                // CREATOR field on the type.
                tmpTags.add(if (hasValue) parcelableCreator<HuddleInfoModel>().createFromParcel(parcel) else null)
            }
            tmpTags
        } else {
            null
        },
    ) {
    }

    /**
     * flags is not passed on; nested objects are always written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // anchorDetails is a val, so the null check smart-casts it. The var properties below use
        // !! after their checks instead.
        if (anchorDetails != null) {
            parcel.writeInt(1)
            anchorDetails.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null and readString returns it, so strings need no separate presence
        // flag.
        parcel.writeString(parentEntityType)
        if (parentEntityId != null) {
            parcel.writeInt(1)
            parcel.writeLong(parentEntityId)
        } else {
            parcel.writeInt(0)
        }
        if (attachments != null) {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many items to
            // create.
            parcel.writeInt(attachments!!.size)
            attachments!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (dueDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(dueDate!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        if (active != null) {
            parcel.writeInt(1)
            // Booleans take two ints. For example, active = false writes 1 then 0, and active =
            // null writes only 0.
            parcel.writeInt(if (active!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (assignees != null) {
            parcel.writeInt(1)
            parcel.writeInt(assignees!!.size)
            assignees!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        if (createdOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdOn!!)
        } else {
            parcel.writeInt(0)
        }
        if (userDetails != null) {
            parcel.writeInt(1)
            userDetails!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (tags != null) {
            parcel.writeInt(1)
            parcel.writeInt(tags!!.size)
            // Each element gets its own 1 or 0 flag. This keeps null items in place and matches
            // the reader's per-element check.
            tags!!.forEach{item ->
                if (item!=null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel,0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (createdBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdBy!!)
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
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (status!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (attachmentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(attachmentCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (completedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(completedOn!!)
        } else {
            parcel.writeInt(0)
        }
        if (startDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(startDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (checkInStatus != null) {
            parcel.writeInt(1)
            // The enum is stored by its constant name. On read, valueOf throws
            // IllegalArgumentException if the name matches no TaskStatus constant.
            parcel.writeString(checkInStatus!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (taskId != null) {
            parcel.writeInt(1)
            parcel.writeLong(taskId!!)
        } else {
            parcel.writeInt(0)
        }
        if (isTaskEditable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isTaskEditable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (huddleInfoModels != null) {
            parcel.writeInt(1)
            parcel.writeInt(huddleInfoModels!!.size)
            // The per-element flags here mirror the huddle reader, just as the tag loop mirrors
            // the tag reader.
            huddleInfoModels!!.forEach{item ->
                if (item!=null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel,0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns no special-content flags for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild Parcelable instances.
     */
    companion object CREATOR : Parcelable.Creator<TaskContentItem> {
        override fun createFromParcel(parcel: Parcel): TaskContentItem {
            return TaskContentItem(parcel)
        }

        /**
         * Returns an array of nulls, which the framework fills when it rebuilds an array of this
         * type.
         */
        override fun newArray(size: Int): Array<TaskContentItem?> {
            return arrayOfNulls(size)
        }
    }

}
