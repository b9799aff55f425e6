/*
 * Carries the team-leave filter selections through Android's Parcel mechanism with hand-written
 * Parcelable code. The selections are ID lists, the chosen user, team and location objects, and
 * three flags. writeToParcel writes every field in declaration order. Each nullable list or
 * Boolean is preceded by an int presence marker, each list by its size, and each nullable element
 * by its own marker. The private Parcel constructor reads that same layout back in the same order.
 * CREATOR is what the framework uses to rebuild instances. Any field that is added, removed or
 * reordered must change both methods in the same way, or every later field is misread.
 */
package com.elvavel.app.features.leave.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * Parcelable parameter object for team leave filtering.
 */
data class TeamLeaveFilterParam(
    // Show immediate option - defaults to true
    var showImmediate: Boolean = true,
    
    // Selected employee IDs who requested leave
    var requestedBy: List<Long>? = null,
    // Selected employees who requested leave
    var requestedByList: List<AssigneeResponseListItem?>? = null,
    
    // Selected team IDs
    var teamIds: List<Long>? = null,
    // Selected teams api response
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,

    // Selected reporting manager IDs
    var reportingManagerIds: List<Long>? = null,
    // Selected reporting manager list
    var reportingManagerUsersList: List<AssigneeResponseListItem?>? = null,

    // Selected location IDs
    var locationIds: List<Long>? = null,
    // Selected locations api response
    var selectedLocationApiResponse: ArrayList<LocationItem?>? = null,

    var isFilterApplied: Boolean? = false,
    var includeHolidays: Boolean? = false
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each if-block consumes its marker, count and
     * elements before the next field starts. For example, requestedBy = [7, 9] arrives as 1, 2,
     * 7L, 9L.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0, // showImmediate
        // requestedBy
        if (parcel.readInt() != 0) {
            // This is reached only when the marker was nonzero, so null (written as 0) and an
            // empty list (written as 1, 0) stay distinct after the round trip.
            val requestedByList = arrayListOf<Long>()
            val requestedByCount = parcel.readInt()
            // The loop runs exactly count times, so a count of 0 yields an empty, non-null list.
            for (i in 0 until requestedByCount) {
                requestedByList.add(parcel.readLong())
            }
            requestedByList
        } else {
            null
        },
        // requestedByList
        if (parcel.readInt() != 0) {
            // The list is rebuilt as an ArrayList whatever List type was written.
            val usersList = arrayListOf<AssigneeResponseListItem?>()
            val usersCount = parcel.readInt()
            for (i in 0 until usersCount) {
                usersList.add(
                    if (parcel.readInt() != 0) {
                        AssigneeResponseListItem.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }
            usersList
        } else {
            null
        },
        // teamIds
        if (parcel.readInt() != 0) {
            val teamIdsList = arrayListOf<Long>()
            val teamIdsCount = parcel.readInt()
            for (i in 0 until teamIdsCount) {
                teamIdsList.add(parcel.readLong())
            }
            teamIdsList
        } else {
            null
        },
        // selectedTeamsApiResponse
        if (parcel.readInt() != 0) {
            // selectedTeamsApiResponse is declared as an ArrayList, so the arrayListOf result
            // matches the constructor parameter exactly.
            val teamList = arrayListOf<TeamResponseItem?>()
            val teamCount = parcel.readInt()
            for (i in 0 until teamCount) {
                teamList.add(
                    if (parcel.readInt() != 0) {
                        TeamResponseItem.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }
            teamList
        } else {
            null
        },
        // reportingManagerIds
        if (parcel.readInt() != 0) {
            val reportingManagerIdsList = arrayListOf<Long>()
            val reportingManagerIdsCount = parcel.readInt()
            for (i in 0 until reportingManagerIdsCount) {
                reportingManagerIdsList.add(parcel.readLong())
            }
            reportingManagerIdsList
        } else {
            null
        },
        // reportingManagerUsersList
        if (parcel.readInt() != 0) {
            val usersList = arrayListOf<AssigneeResponseListItem?>()
            val usersCount = parcel.readInt()
            for (i in 0 until usersCount) {
                usersList.add(
                    if (parcel.readInt() != 0) {
                        AssigneeResponseListItem.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }
            usersList
        } else {
            null
        },
        // locationIds
        if (parcel.readInt() != 0) {
            val locationIdsList = arrayListOf<Long>()
            val locationIdsCount = parcel.readInt()
            for (i in 0 until locationIdsCount) {
                locationIdsList.add(parcel.readLong())
            }
            locationIdsList
        } else {
            null
        },
        // selectedLocationApiResponse
        if (parcel.readInt() != 0) {
            val locationList = arrayListOf<LocationItem?>()
            val locationCount = parcel.readInt()
            for (i in 0 until locationCount) {
                locationList.add(
                    if (parcel.readInt() != 0) {
                        LocationItem.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }
            locationList
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // isFilterApplied
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null  // includeHolidays
    )

    /**
     * The writes must mirror the constructor's reads one for one. The incoming flags are ignored,
     * and nested items are always written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // showImmediate
        parcel.writeInt(if (showImmediate) 1 else 0)

        // requestedBy
        if (requestedBy != null) {
            // The marker goes before the size so the reader can tell a null list from an empty
            // one.
            parcel.writeInt(1) // has data
            parcel.writeInt(requestedBy!!.size)
            // !! is used because a mutable var property cannot be smart-cast after the null check.
            requestedBy!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0) // no data
        }

        // requestedByList
        if (requestedByList != null) {
            parcel.writeInt(1)
            parcel.writeInt(requestedByList!!.size)
            requestedByList!!.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    // Items are written inline with no class name, so the reader must already know
                    // the element type and call that type's CREATOR.
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        // teamIds
        if (teamIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(teamIds!!.size)
            teamIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }

        // selectedTeamsApiResponse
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

        // reportingManagerIds
        if (reportingManagerIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(reportingManagerIds!!.size)
            reportingManagerIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }

        // reportingManagerUsersList
        if (reportingManagerUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(reportingManagerUsersList!!.size)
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

        // locationIds
        if (locationIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(locationIds!!.size)
            locationIds!!.forEach { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }

        // selectedLocationApiResponse
        if (selectedLocationApiResponse != null) {
            parcel.writeInt(1)
            parcel.writeInt(selectedLocationApiResponse!!.size)
            selectedLocationApiResponse!!.forEach {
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

        // isFilterApplied
        if (isFilterApplied != null) {
            parcel.writeInt(1)
            // The Boolean is stored as 1 or 0 after the presence marker. For example, true becomes
            // 1, 1.
            parcel.writeInt(if (isFilterApplied!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        // includeHolidays
        if (includeHolidays != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (includeHolidays!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Only 0 is returned, whatever the field values are.
     */
    override fun describeContents(): Int = 0

    /**
     * createFromParcel delegates to the private Parcel constructor. newArray returns an array of
     * the requested size that holds only nulls.
     */
    class Creator : Parcelable.Creator<TeamLeaveFilterParam> {
        override fun createFromParcel(parcel: Parcel): TeamLeaveFilterParam {
            return TeamLeaveFilterParam(parcel)
        }

        override fun newArray(size: Int): Array<TeamLeaveFilterParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamLeaveFilterParam> = Creator()
    }
}
