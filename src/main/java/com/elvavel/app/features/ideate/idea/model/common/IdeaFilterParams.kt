/*
 * Holds the criteria for filtering and sorting a list of ideas (type, sort string and index, name
 * text, creator and collaborator ids with their user records, and a start/end time in
 * milliseconds) and passes them between Android components as a Parcelable. writeToParcel flattens
 * the fields in a fixed order, and CREATOR.createFromParcel reads the same sequence back in the
 * same order. Both sides must change together, because reordering or adding a field on one side
 * shifts every later read.
 */
package com.elvavel.app.features.ideate.idea.model.common

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class IdeaFilterParams(
    var type: String? = null,
    var sort: String? = "createdOn,desc",
    var sortingIndex: Int? = 3,
    var isFilterApplied: Boolean? = null,
    var ideaName: String? = null,
    var creatorUserIds: List<Long>? = null,
    var creatorUsersList: List<AssigneeResponseListItem?>? = null,
    var collaboratorsUserIds: List<Long>? = null,
    var collaboratorsUsersList: List<AssigneeResponseListItem?>? = null,
    var startDateMills: Long? = null,
    var endDateMills: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(sort)
        // Strings go straight in because writeString accepts null, but primitives cannot hold
        // null, so each nullable non-string field is preceded by a 1 (present) or 0 (null) marker.
        if (sortingIndex != null) {
            parcel.writeInt(1)
            parcel.writeInt(sortingIndex!!)
        } else {
            parcel.writeInt(0)
        }
        if (isFilterApplied != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int after its marker, so true writes 1, 1, false writes
            // 1, 0, and null writes a single 0.
            parcel.writeInt(if (isFilterApplied!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ideaName)
        if (creatorUserIds != null) {
            parcel.writeInt(1)
            // Lists are written as marker, size, then elements: listOf(5L, 9L) gives 1, 2, 5, 9,
            // an empty list gives 1, 0, and null gives just 0, so empty and null stay distinct.
            parcel.writeInt(creatorUserIds!!.size)
            creatorUserIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }
        if (creatorUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(creatorUsersList!!.size)
            creatorUsersList!!.forEach {
                // Each element also gets its own marker, because the list type allows null
                // entries; a present item is then written by its own writeToParcel.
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
        if (collaboratorsUserIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(collaboratorsUserIds!!.size)
            collaboratorsUserIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }
        if (collaboratorsUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(collaboratorsUsersList!!.size)
            collaboratorsUsersList!!.forEach {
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
        if (startDateMills != null) {
            parcel.writeInt(1)
            parcel.writeLong(startDateMills!!)
        } else {
            parcel.writeInt(0)
        }
        if (endDateMills != null) {
            parcel.writeInt(1)
            parcel.writeLong(endDateMills!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<IdeaFilterParams> {
        /**
         * Constructor arguments are read positionally in parameter order, which matches the write
         * order above.
         */
        override fun createFromParcel(parcel: Parcel) = IdeaFilterParams(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            if (parcel.readInt() != 0) {
                mutableListOf<Long>().apply {
                    // The size int is read once, and exactly that many longs are then consumed.
                    repeat(parcel.readInt()) { add(parcel.readLong()) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                mutableListOf<AssigneeResponseListItem?>().apply {
                    repeat(parcel.readInt()) {
                        if (parcel.readInt() != 0) {
                            // The nested CREATOR consumes exactly the bytes that the item's
                            // writeToParcel produced, which keeps the following fields aligned.
                            add(AssigneeResponseListItem.CREATOR.createFromParcel(parcel))
                        } else {
                            add(null)
                        }
                    }
                }
            } else null,
            if (parcel.readInt() != 0) {
                mutableListOf<Long>().apply {
                    repeat(parcel.readInt()) { add(parcel.readLong()) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                mutableListOf<AssigneeResponseListItem?>().apply {
                    repeat(parcel.readInt()) {
                        if (parcel.readInt() != 0) {
                            add(AssigneeResponseListItem.CREATOR.createFromParcel(parcel))
                        } else {
                            add(null)
                        }
                    }
                }
            } else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null
        )

        /**
         * Required by the Parcelable.Creator contract to build typed arrays; the slots start as
         * null.
         */
        override fun newArray(size: Int) = arrayOfNulls<IdeaFilterParams>(size)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
