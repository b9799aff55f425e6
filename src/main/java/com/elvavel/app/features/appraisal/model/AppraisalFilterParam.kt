/*
 * Writes a set of nullable appraisal filter lists and flags into an Android Parcel and rebuilds an
 * equal object from it. writeToParcel writes each field in declaration order as a presence int (1
 * or 0). When the field is present, that int is followed by a size and the elements, or by a
 * boolean int. The CREATOR companion reads the same sequence in the same order. The format carries
 * no field tags, so adding, removing or reordering a field on only one side shifts every later
 * read.
 */
package com.elvavel.app.features.appraisal.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * All fields are nullable and mutable, and a null list stays distinct from an empty one through
 * the parcel round trip; isFilterApplied defaults to false rather than null.
 */
data class AppraisalFilterParam(
    var reportingManagerUserIds: MutableList<Long>? = null,
    var reportingManagerUsersList: MutableList<AssigneeResponseListItem?>? = null,
    var revieweeUserIds: MutableList<Long>? = null,
    var revieweeUsersList: MutableList<AssigneeResponseListItem?>? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,
    var teamIds: List<Long>? = null,
    var showImmediateReportees: Boolean? = null,
    var isFilterApplied: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Each id list is written as a presence flag, then its size, then its elements; for
        // example, ids [5, 9] become ints 1, 2 then longs 5, 9, while a null list becomes a single
        // 0 with no size.
        if (reportingManagerUserIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(reportingManagerUserIds!!.size)
            reportingManagerUserIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }

        if (reportingManagerUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(reportingManagerUsersList!!.size)
            // Each element gets its own 1/0 marker so null entries survive the round trip; a
            // non-null item writes its own fields inline, so the reader must call the matching
            // CREATOR right after it reads the 1.
            reportingManagerUsersList!!.forEach {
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

        if (revieweeUserIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(revieweeUserIds!!.size)
            revieweeUserIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }

        if (revieweeUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(revieweeUsersList!!.size)
            revieweeUsersList!!.forEach {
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

        if (selectedTeamsApiResponse != null) {
            parcel.writeInt(1)
            parcel.writeInt(selectedTeamsApiResponse!!.size)
            selectedTeamsApiResponse!!.forEach {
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

        if (teamIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(teamIds!!.size)
            teamIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }

        // A nullable Boolean takes two ints, presence then value: true is 1,1, false is 1,0, and
        // null is a single 0.
        if (showImmediateReportees != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showImmediateReportees!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (isFilterApplied != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFilterApplied!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * No special objects such as file descriptors are flagged in the parcel contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable contract requires the name CREATOR, which is how the framework finds
     * this object; each read below mirrors one block of writeToParcel in the same order.
     */
    companion object CREATOR : Parcelable.Creator<AppraisalFilterParam> {
        override fun createFromParcel(parcel: Parcel): AppraisalFilterParam {
            // A nonzero flag means the list was present, and the next int tells how many longs
            // follow; the result is a fresh ArrayList, so an empty list comes back empty rather
            // than null.
            val reportingManagerUserIds = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Long>(size).apply {
                    repeat(size) { add(parcel.readLong()) }
                }
            } else {
                null
            }
            val reportingManagerUsersList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<AssigneeResponseListItem?>(size).apply {
                    repeat(size) {
                        // Reads the per-element marker from writeToParcel; a 0 restores a null
                        // entry and reads no item data.
                        add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(
                            parcel
                        ) else null)
                    }
                }
            } else {
                null
            }
            val revieweeUserIds = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Long>(size).apply {
                    repeat(size) { add(parcel.readLong()) }
                }
            } else {
                null
            }
            val revieweeUsersList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<AssigneeResponseListItem?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(
                            parcel
                        ) else null)
                    }
                }
            } else {
                null
            }
            val selectedTeamsApiResponse = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<TeamResponseItem?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else {
                null
            }
            val teamIds = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Long>(size).apply {
                    repeat(size) { add(parcel.readLong()) }
                }
            } else {
                null
            }
            // Presence is read first, and only when it is nonzero does the second int decide true
            // or false, so the order of the two readInt calls matters.
            val showImmediateReportees =
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val isFilterApplied = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            // The arguments are positional and must follow the constructor's parameter order,
            // which is also the write order.
            return AppraisalFilterParam(
                reportingManagerUserIds,
                reportingManagerUsersList,
                revieweeUserIds,
                revieweeUsersList,
                selectedTeamsApiResponse,
                teamIds,
                showImmediateReportees,
                isFilterApplied
            )
        }

        /**
         * Used when a typed array of this class is needed, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<AppraisalFilterParam?> {
            return arrayOfNulls(size)
        }
    }
}
