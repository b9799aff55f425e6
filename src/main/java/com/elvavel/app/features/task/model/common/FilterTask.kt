/*
 * Holds the filter and sort choices for a task list and turns them into an Android Parcel and back
 * again. Each nullable non-string field is written as a presence int, 1 or 0, followed by its
 * value only when present. Lists are written as a presence flag, then a size, then their elements.
 * Nested user and tag items each get their own flag and are handed to their own writeToParcel and
 * CREATOR. createFromParcel has to read fields in exactly the order writeToParcel writes them, so
 * a new field must be added at the same position in both.
 */
package com.elvavel.app.features.task.model.common

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.tag.TagResponseItem

/**
 * These defaults apply only when the constructor is called directly. createFromParcel passes every
 * field, so a rebuilt object gets the parceled values, including nulls, and never these defaults.
 */
data class FilterTask(

    var status: Boolean? = null,
    var sort: String? = "dueDate,desc",
    var dueDateEnd: Long? = null,
    var dueDateStart: Long? = null,
    var assigneeIds: MutableList<Long>? = null,
    var creatorIds: List<Long>? = null,
    var tagIds: MutableList<Long>? = null,
    var excludeAssigneeIds: Long? = null,
    var assigneeUsersList: MutableList<AssigneeResponseListItem?>? = null,
    var creatorUsersList: List<AssigneeResponseListItem?>? = null,
    var selectedTagsList: MutableList<TagResponseItem?>? = null,
    var type: String? = "",
    var sortingIndex: Int? = 2,
    var isFilterApplied: Boolean? = null,
    var taskName: String? = null,
    var openTask: Boolean? = null,
    var overdueTask: Boolean? = null,
) : Parcelable {
    /**
     * Returns 0, so no special content flags are reported for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The presence flag lets the reader tell three states apart. For example, status = false
     * writes 1 then 0, status = true writes 1 then 1, and status = null writes a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(if (status!!) 1 else 0)
        } else dest.writeInt(0)
        // Parcel.writeString accepts null and readString returns it, so strings need no separate
        // presence flag.
        dest.writeString(sort)
        if (dueDateEnd != null) {
            dest.writeInt(1)
            dest.writeLong(dueDateEnd!!)
        } else dest.writeInt(0)
        if (dueDateStart != null) {
            dest.writeInt(1)
            dest.writeLong(dueDateStart!!)
        } else dest.writeInt(0)
        // Layout example: assigneeIds = [5, 9] writes 1, 2, 5L, 9L. An empty list writes 1, 0, and
        // null writes only 0, so empty and null stay distinct after a round trip.
        if (assigneeIds != null) {
            dest.writeInt(1)
            dest.writeInt(assigneeIds!!.size)
            if (assigneeIds != null) {
                for (elem in assigneeIds!!)
                    dest.writeLong(elem!!)
            }
        } else dest.writeInt(0)
        if (creatorIds != null) {
            dest.writeInt(1)
            dest.writeInt(creatorIds!!.size)
            if (creatorIds != null) {
                for (elem in creatorIds!!)
                    dest.writeLong(elem!!)
            }
        } else dest.writeInt(0)
        if (tagIds != null) {
            dest.writeInt(1)
            dest.writeInt(tagIds!!.size)
            if (tagIds != null) {
                for (elem in tagIds!!)
                    dest.writeLong(elem!!)
            }
        } else dest.writeInt(0)
        // This is a single Long, not a list, so it is written like the date fields: a flag and
        // then one long value.
        if (excludeAssigneeIds != null) {
            dest.writeInt(1)
            dest.writeLong(excludeAssigneeIds!!)
        } else dest.writeInt(0)

        // Each element is preceded by its own flag, so null entries inside the list survive the
        // round trip at their original positions. The nested item's writeToParcel must write
        // exactly what its CREATOR reads back.
        if (assigneeUsersList != null) {
            dest.writeInt(1)
            dest.writeInt(assigneeUsersList!!.size)
            if (assigneeUsersList != null) {
                for (elem in assigneeUsersList!!) {
                    if (elem != null) {
                        dest.writeInt(1)
                        elem.writeToParcel(dest, 0)
                    } else dest.writeInt(0)

                }
            }
        } else dest.writeInt(0)

        if (creatorUsersList != null) {
            dest.writeInt(1)
            dest.writeInt(creatorUsersList!!.size)
            if (creatorUsersList != null) {
                for (elem in creatorUsersList!!)
                    if (elem != null) {
                        dest.writeInt(1)
                        elem.writeToParcel(dest, 0)
                    } else dest.writeInt(0)
            }
        } else dest.writeInt(0)
        if (selectedTagsList != null) {
            dest.writeInt(1)
            dest.writeInt(selectedTagsList!!.size)
            if (selectedTagsList != null) {
                for (elem in selectedTagsList!!)
                    if (elem != null) {
                        dest.writeInt(1)
                        elem.writeToParcel(dest, 0)
                    } else dest.writeInt(0)
            }
        } else dest.writeInt(0)

        dest.writeString(type)
        // A null sortingIndex is parceled as null, so the default of 2 is not restored on read.
        if (sortingIndex != null) {
            dest.writeInt(1)
            dest.writeInt(sortingIndex!!)
        } else dest.writeInt(0)
        if (isFilterApplied != null) {
            dest.writeInt(1)
            dest.writeInt(if (isFilterApplied!!) 1 else 0)
        } else dest.writeInt(0)
        dest.writeString(taskName)
        if (openTask != null) {
            dest.writeInt(1)
            dest.writeInt(if (openTask!!) 1 else 0)
        } else dest.writeInt(0)
        if (overdueTask != null) {
            dest.writeInt(1)
            dest.writeInt(if (overdueTask!!) 1 else 0)
        } else dest.writeInt(0)
    }


    /**
     * Android finds the creator through a static field named CREATOR, and naming the companion
     * CREATOR gives the class that field.
     */
    companion object CREATOR : Parcelable.Creator<FilterTask> {
        override fun createFromParcel(parcel: Parcel): FilterTask {

            // Kotlin evaluates named arguments in the order they are written here, not in
            // parameter order. Each readInt or readLong consumes the next bytes, so reordering
            // these lines makes fields read each other's data.
            return FilterTask(

                status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                sort = parcel.readString(),
                dueDateEnd = if (parcel.readInt() != 0) parcel.readLong() else null,
                dueDateStart = if (parcel.readInt() != 0) parcel.readLong() else null,
                assigneeIds = if (parcel.readInt() != 0) {
                    // The size is read only after a nonzero flag, which mirrors the writer. A list
                    // written as 1, 0 comes back as an empty ArrayList, not null.
                    val size = parcel.readInt()
                    // The capacity is preset to the stored size, and the list is rebuilt as a
                    // mutable ArrayList whatever kind of list was written.
                    ArrayList<Long>(size).apply {
                        repeat(size) {
                            add(parcel.readLong())
                        }
                    }
                } else null,
                creatorIds = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<Long>(size).apply {
                        repeat(size) {
                            add(parcel.readLong())
                        }
                    }
                } else null,
                tagIds = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<Long>(size).apply {
                        repeat(size) {
                            add(parcel.readLong())
                        }
                    }
                } else null,
                excludeAssigneeIds = if (parcel.readInt() != 0) parcel.readLong() else null,


                assigneeUsersList = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<AssigneeResponseListItem?>(size).apply {
                        repeat(size) {
                            // A flag of 0 restores a null entry without reading anything more.
                            // Otherwise the nested CREATOR consumes exactly the bytes that item
                            // wrote.
                            add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) else null)
                        }
                    }
                } else null,

                creatorUsersList = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<AssigneeResponseListItem?>(size).apply {
                        repeat(size) {
                            add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) else null)
                        }
                    }
                } else null,
                selectedTagsList = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<TagResponseItem?>(size).apply {
                        repeat(size) {
                            add(if (parcel.readInt() != 0) TagResponseItem.CREATOR.createFromParcel(parcel) else null)
                        }
                    }
                } else null,
                type = parcel.readString(),
                sortingIndex = if (parcel.readInt() != 0) parcel.readInt() else null,

                isFilterApplied = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                taskName = parcel.readString(),
                openTask = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                overdueTask = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            )
        }

        /**
         * Parcel uses this when reading an array of FilterTask; the slots start as null and are
         * filled afterwards.
         */
        override fun newArray(size: Int): Array<FilterTask?> {
            return arrayOfNulls(size)
        }

    }
}
