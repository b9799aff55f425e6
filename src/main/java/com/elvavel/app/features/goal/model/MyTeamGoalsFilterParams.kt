/*
 * Flattens the team-goals filter into a Parcel and rebuilds it in the CREATOR, including the
 * chosen user and team ids plus the full selected user and team objects. Both sides walk the same
 * field order, so any field change must be mirrored in writeToParcel and createFromParcel.
 * Nullable scalars use a 1/0 presence flag. Nullable lists write a presence flag, then their size,
 * then each element, and the team list adds a per-element flag because its items may be null.
 */
package com.elvavel.app.features.goal.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

data class MyTeamGoalsFilterParams(
    var sort: String? = "name,asc",
    var sortingIndex: Int? = 0,
    var userIds: List<Long>? = null,
    var selectedUsersToDraw: List<AssigneesItem>? = null,
    var teamIds: List<Long>? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? =null,
    var showImmediate: Boolean? = null,
    var type: String? = null,
    var isFilterApplied: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sort)
        sortingIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Ids [7, 9] are written as 1, 2, 7L, 9L. A null list writes only 0, which the reader
        // turns back into null rather than into an empty list.
        userIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { userId ->
                parcel.writeLong(userId)
            }
        } ?: parcel.writeInt(0)
        selectedUsersToDraw?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Each assignee writes itself into the same parcel with no per-element flag, so the
            // reader must make exactly one AssigneesItem.CREATOR call per counted element.
            it.forEach { user ->
                user.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        teamIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { teamId ->
                parcel.writeLong(teamId)
            }
        } ?: parcel.writeInt(0)
        selectedTeamsApiResponse?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { team ->
                if (team != null) {
                    parcel.writeInt(1)
                    team.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
        showImmediate?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(type)
        isFilterApplied?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyTeamGoalsFilterParams> {
        override fun createFromParcel(parcel: Parcel): MyTeamGoalsFilterParams {
            return MyTeamGoalsFilterParams(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    ArrayList<Long>(size).apply {
                        repeat(size) {
                            add(parcel.readLong())
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    ArrayList<AssigneesItem>(size).apply {
                        repeat(size) {
                            add(AssigneesItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    ArrayList<Long>(size).apply {
                        repeat(size) {
                            add(parcel.readLong())
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    ArrayList<TeamResponseItem?>(size).apply {
                        repeat(size) {
                            // Reads the per-element flag before deciding whether to call the team
                            // CREATOR, mirroring the write loop.
                            add(if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) else null)
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<MyTeamGoalsFilterParams?> {
            return arrayOfNulls(size)
        }
    }
}
