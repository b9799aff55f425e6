/*
 * Holds the filter and sort choices for an objectives list and carries them between Android
 * components as a Parcelable. The private Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding, removing or reordering a field means changing both places
 * in step. Most nullable scalars and lists travel as a presence int followed by the value. type,
 * state and sort rely on the Parcel's own string helpers for null handling, and the two non-null
 * selected state and type lists are written as a size with no presence flag. CREATOR is what
 * Android calls to rebuild an instance from a parcel.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * A fresh instance gets the sort string "dueDate,asc" and a sortingIndex of 2. The two selected
 * state and type lists start empty, and every other field starts null.
 */
data class ObjectivesFilterParams(
    var type: List<String>? = null,
    var isFilterApplied: Boolean? = null,
    var sort: String? = "dueDate,asc",
    var startDateMills: Long? = null,
    var endDateMills: Long? = null,
    var sortingIndex: Int? = 2,
    var ownerIds: List<Long>? = null,
    var isIndividualInvolved: Boolean? = null,
    var teamIds: List<Long>? = null,
    var state: List<String>? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,
    var selectedOwnersApiResponse: ArrayList<AssigneeResponseListItem?>? = null,
    var selectedStateApiResponse: List<ObjectiveStateModel?> = ArrayList(),
    var selectedObjectiveTypeApiResponse: List<ObjectiveTypeModel?> = ArrayList(),
    var assingees: List<Long>? = null,
    var onlyDirectReportees: Boolean? = null,
    var reporteesObjectives : Boolean? = null

) : Parcelable

{
    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    private constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let {
            // Reads ownerIds, written as a flag, a count, then that many longs. For example, [5,
            // 9] arrives as 1, 2, 5, 9, and null arrives as a single 0.
            if (it != 0) {
                val size = parcel.readInt()
                val list: ArrayList<Long> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readLong())
                }
                list
            } else null
        },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let {
            // Reads teamIds in the same flag, count and longs layout as ownerIds, directly after
            // the isIndividualInvolved boolean.
            if (it != 0) {
                val size = parcel.readInt()
                val list: ArrayList<Long> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readLong())
                }
                list
            } else null
        },
        parcel.createStringArrayList(),
        parcel.readInt().let {
            // Each team entry has its own presence int, so null elements survive the round trip.
            // For example, [item, null] is read as 1, 2, 1, item data, 0. TeamResponseItem.CREATOR
            // must consume exactly the bytes that item.writeToParcel produced, or every later
            // field is misread.
            if (it != 0) {
                val size = parcel.readInt()
                val list: ArrayList<TeamResponseItem?> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(
                        if (parcel.readInt().let { item -> item != 0 }) TeamResponseItem.CREATOR.createFromParcel(
                            parcel
                        ) else null
                    )
                }
                list
            } else null
        },
        parcel.readInt().let {
            // Reads the owners list with the same outer flag and per-item flags as the teams list,
            // using AssigneeResponseListItem.CREATOR for each present entry.
            if (it != 0) {
                val size = parcel.readInt()
                val list: ArrayList<AssigneeResponseListItem?> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(
                        if (parcel.readInt()
                                .let { item -> item != 0 }) AssigneeResponseListItem.CREATOR.createFromParcel(
                            parcel
                        ) else null
                    )
                }
                list
            } else null
        },
        parcel.readInt().let {
            // There is no outer presence flag here, because the field is non-null and the writer
            // always writes the size first. The int just read is therefore the element count, and
            // 0 gives an empty list.
            val size = it
            val list: MutableList<ObjectiveStateModel?> = ArrayList(size)
            for (i in 0 until size) {
                list.add(
                    if (parcel.readInt()
                            .let { item -> item != 0 }) ObjectiveStateModel.CREATOR.createFromParcel(
                        parcel
                    ) else null
                )
            }
            list
        },
        parcel.readInt().let {
            // Reads the objective type list in the same size-first, per-item-flag layout as the
            // state list above it.
            val size = it
            val list: MutableList<ObjectiveTypeModel?> = ArrayList(size)
            for (i in 0 until size) {
                list.add(
                    if (parcel.readInt()
                            .let { item -> item != 0 }) ObjectiveTypeModel.CREATOR.createFromParcel(
                        parcel
                    ) else null
                )
            }
            list
        },
        parcel.readInt().let {
            // Reads assingees as a flag, a count and that many longs, matching the last list block
            // in writeToParcel.
            if (it != 0) {
                val size = parcel.readInt()
                val list: ArrayList<Long> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readLong())
                }
                list
            } else null
        },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
    ) {
    }

    // The write order here defines the parcel layout and must mirror the private constructor field
    // by field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(type)
        // A nullable Boolean becomes two ints: true is 1, 1, false is 1, 0, and null is a single
        // 0.
        isFilterApplied?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // writeString encodes null itself, so sort needs no presence flag, and readString on the
        // other side returns the null.
        parcel.writeString(sort)
        startDateMills?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        endDateMills?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        sortingIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        ownerIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
        } ?: parcel.writeInt(0)
        isIndividualInvolved?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        teamIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
        } ?: parcel.writeInt(0)
        // writeStringList pairs with createStringArrayList in the reader, so state always comes
        // back as an ArrayList.
        parcel.writeStringList(state)
        selectedTeamsApiResponse?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                if (item != null) {
                    parcel.writeInt(1)
                    // Nested items are written with flags 0 and decoded by their own CREATOR in
                    // the reader.
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
        selectedOwnersApiResponse?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
        // Only the size is written here, with no presence flag, because this list cannot be null.
        selectedStateApiResponse.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        }
        selectedObjectiveTypeApiResponse.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        }
        // The elements are written as plain longs. Unlike the item lists, assingees has no
        // per-element flag because a List<Long> cannot hold nulls.
        assingees?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                parcel.writeLong(item)
            }
        } ?: parcel.writeInt(0)
        onlyDirectReportees?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        reporteesObjectives?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    // Returns 0 because none of the fields written here is a file descriptor or any other special
    // object.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObjectivesFilterParams> {
            override fun createFromParcel(parcel: Parcel): ObjectivesFilterParams {
                return ObjectivesFilterParams(parcel)
            }

            // Android uses this to size arrays of this type when unparcelling them. Each slot
            // starts as null.
            override fun newArray(size: Int): Array<ObjectivesFilterParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
