/*
 * Holds the filter and sort settings for the list of goals whose status defaults to REQUESTED, and
 * makes them Parcelable so they can be passed in an Intent or Bundle. writeToParcel writes every
 * field in a fixed order, and CREATOR reads them back in that same order. Each nullable field is
 * written as a presence flag (1 or 0) followed by its value only when present. Any field added,
 * removed or reordered must change both sides together, or every later read goes out of step.
 */
package com.elvavel.app.features.goal.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.assignee.AssigneesItem

data class CommentRequestedGoalFilterParam(
        var status: String = "REQUESTED",
        var sort: String? ="goal.dueDate,desc",
        var startDateStart: Long? = null,
        var startDateEnd: Long? = null,
        var dueDateStart: Long? = null,
        var dueDateEnd: Long? = null,
        var commentRequestedBy: List<Long>? = null,
        var selectedRequestedByUsersToDraw: List<AssigneesItem>? = null,
        var assignedTo:  List<Long>? = null,
        var selectedassignedToUsersToDraw: List<AssigneesItem>? = null,
        var sortingIndex: Int? = 5,
        var isFilterApplied: Boolean? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentRequestedGoalFilterParam> = object : Parcelable.Creator<CommentRequestedGoalFilterParam> {
            override fun createFromParcel(parcel: Parcel): CommentRequestedGoalFilterParam {
                // Reads follow writeToParcel's order field by field; status is read with !!, which
                // holds because writeToParcel always writes a non-null status string.
                return CommentRequestedGoalFilterParam(
                        status = parcel.readString()!!,
                        sort = parcel.readString(),
                        startDateStart = if (parcel.readInt() != 0) parcel.readLong() else null,
                        startDateEnd = if (parcel.readInt() != 0) parcel.readLong() else null,
                        dueDateStart = if (parcel.readInt() != 0) parcel.readLong() else null,
                        dueDateEnd = if (parcel.readInt() != 0) parcel.readLong() else null,
                        commentRequestedBy = if (parcel.readInt() != 0) {
                            // A list arrives as a presence flag, then its size, then its elements;
                            // for example [7, 9] was written as 1, 2, 7, 9, so this reads size 2
                            // and then two longs.
                            val size = parcel.readInt()
                            ArrayList<Long>(size).apply {
                                repeat(size) {
                                    add(parcel.readLong())
                                }
                            }
                        } else null,
                        selectedRequestedByUsersToDraw = if (parcel.readInt() != 0) {
                            val size = parcel.readInt()
                            ArrayList<AssigneesItem>(size).apply {
                                repeat(size) {
                                    // Each AssigneesItem is rebuilt in place from the shared
                                    // parcel, so its CREATOR must consume exactly what its
                                    // writeToParcel wrote for the next item or field to line up.
                                    add(AssigneesItem.CREATOR.createFromParcel(parcel))
                                }
                            }
                        } else null,

                        assignedTo = if (parcel.readInt() != 0) {
                            val size = parcel.readInt()
                            ArrayList<Long>(size).apply {
                                repeat(size) {
                                    add(parcel.readLong())
                                }
                            }
                        } else null,
                        selectedassignedToUsersToDraw = if (parcel.readInt() != 0) {
                            val size = parcel.readInt()
                            ArrayList<AssigneesItem>(size).apply {
                                repeat(size) {
                                    add(AssigneesItem.CREATOR.createFromParcel(parcel))
                                }
                            }
                        } else null,
                        sortingIndex = if (parcel.readInt() != 0) parcel.readInt() else null,
                        isFilterApplied = if (parcel.readInt() != 0) parcel.readInt()!=0 else null
                )
            }

            override fun newArray(size: Int): Array<CommentRequestedGoalFilterParam?> {
                // Required by Parcelable.Creator for building typed arrays; every slot starts
                // null.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each let block ends in a write call returning Unit, which is non-null, so the elvis writes
     * the 0 flag only when the field itself is null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(sort)
        // For example, startDateStart = 1000 writes 1 then 1000, while null writes just 0.
        startDateStart?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        startDateEnd?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        dueDateStart?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        dueDateEnd?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        // A null list writes only 0, but an empty list writes 1 and 0, so the reader can tell null
        // from empty.
        commentRequestedBy?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { parcel.writeLong(it) }
        } ?: parcel.writeInt(0)
        selectedRequestedByUsersToDraw?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // Items are flattened inline with flags 0 rather than through writeTypedList, matching
            // the createFromParcel loop on the reading side.
            list.forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)

        assignedTo?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { parcel.writeLong(it) }
        } ?: parcel.writeInt(0)
        selectedassignedToUsersToDraw?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0)  }
        } ?: parcel.writeInt(0)
        sortingIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // A Boolean takes two ints: true gives 1,1, false gives 1,0, null gives 0.
        isFilterApplied?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it)1 else 0)
        } ?: parcel.writeInt(0)

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
