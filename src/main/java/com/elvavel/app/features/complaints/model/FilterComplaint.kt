/*
 * Holds the complaint-list filter choices (status, creator and assignee IDs, date range, sort,
 * tags, relevance and selected objects) and turns them into a Parcel and back. writeToParcel and
 * the Parcel constructor must handle fields in the same order with the same layout. Every nullable
 * non-string field is preceded by an int flag, 1 for present and 0 for null. Lists add a size
 * after the flag. Object lists also add a per-element flag before each element's own parcel form.
 */
package com.elvavel.app.features.complaints.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.tag.TagResponseItem

data class FilterComplaint(
    var status: String? = null,
    var creatorUserIds: MutableList<Long>? = null,
    var assignedToUserIds: MutableList<Long>? = null,
    var endDateMills: Long? = null,
    var listType: String? = null,
    var sort: String? = null,
    var startDateMills: Long? = null,
    var tags: MutableList<Long>? = null,
    var relevanceType: String? = null,
    var sortingIndex: Int? = null,
    var isFilterApplied: Boolean = false,
    var creatorUsersList: List<AssigneeResponseListItem?>? = null,
    var assigneeUsersList: List<AssigneeResponseListItem?>? = null,
    var selectedTagsList: List<TagResponseItem?>? = null

) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one place without the other shifts every later read onto the wrong
     * bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val list = ArrayList<Long>(size)
            repeat(size) { list.add(parcel.readLong()) }
            list
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val list = ArrayList<Long>(size)
            for (i in 0 until size) {
                list.add(parcel.readLong())

            }
            list
        },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val list = ArrayList<Long>(size)
            repeat(size) { list.add(parcel.readLong()) }
            list
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val list = ArrayList<AssigneeResponseListItem?>(size)
            for (i in 0 until size) {
                // A 0 element flag keeps a null slot in the list, so list size and positions match
                // the written list.
                val hasItem = parcel.readInt()
                list.add(if (hasItem != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) else null)
            }
            list
        },

        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val list = ArrayList<AssigneeResponseListItem?>(size)
            for (i in 0 until size) {
                val hasItem = parcel.readInt()
                list.add(if (hasItem != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) else null)
            }
            list
        },

        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val list = ArrayList<TagResponseItem?>(size)
            for (i in 0 until size) {
                val hasItem = parcel.readInt()
                list.add(if (hasItem != 0) TagResponseItem.CREATOR.createFromParcel(parcel) else null)
            }
            list
        },
    )

    /**
     * Mirrors the constructor field by field; writeString stores null strings itself, so only the
     * other nullable fields need explicit flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // For [5, 9] this writes 1, 2, 5L, 9L. An empty list writes 1, 0, which reads back as an
        // empty list, not null.
        creatorUserIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                parcel.writeLong(item)
            }
        } ?: parcel.writeInt(0)
        assignedToUserIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                parcel.writeLong(item)
            }
        } ?: parcel.writeInt(0)

        endDateMills?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(listType)
        parcel.writeString(sort)

        startDateMills?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        tags?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                parcel.writeLong(item)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(relevanceType)

        sortingIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // Always writes exactly one int, matching the single flag read in the constructor.
        parcel.writeInt(if (isFilterApplied) 1 else 0)

        creatorUsersList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                // Null entries write only a 0, and the item's own writeToParcel runs only for
                // non-null entries, so the item type's parcel format must match what its CREATOR
                // reads.
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
        assigneeUsersList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
        selectedTagsList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

    }

    /**
     * Returns 0 because none of the written fields carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework rebuilds instances through a field named CREATOR, so this companion
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<FilterComplaint> {
        override fun createFromParcel(parcel: Parcel): FilterComplaint {
            return FilterComplaint(parcel)
        }

        /**
         * Allocates an array of nulls of the requested size, for the framework to fill when it
         * reads arrays of filters.
         */
        override fun newArray(size: Int): Array<FilterComplaint?> {
            return arrayOfNulls(size)
        }
    }
}
