/*
 * Holds the filter and sort choices for a pending-leave list and lets Android pass them between
 * components as a Parcelable. Most filters are kept in two fields: a list of ids or strings, and a
 * list of the selected item objects. writeToParcel writes every field in a fixed order, and the
 * private Parcel constructor reads them back in that same order. Nullable values and nullable list
 * elements are preceded by an int presence flag. The CREATOR companion is the entry point the
 * framework uses to rebuild an instance through that constructor.
 */
package com.elvavel.app.features.approval.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem

/**
 * Every property is a var with a default, so a no-argument instance sorts by "createdOn,desc" with
 * sortingIndex 5, has no filters, and has isFilterApplied false; equals and copy cover all
 * eighteen properties.
 */
data class PendingLeaveFilterParam(
    var showImmediate: Boolean = true,
    var sort: String = "createdOn,desc",
    var sortingIndex: Int? = 5,
    var requestedBy: List<Long>? = null,
    var requestedByList: List<AssigneeResponseListItem?>? = null,
    var teamIds: List<Long>? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,
    var reportingManagerIds: List<Long>? = null,
    var reportingManagerUsersList: List<AssigneeResponseListItem?>? = null,
    var locationIds: List<Long>? = null,
    var selectedLocationApiResponse: ArrayList<LocationItem?>? = null,
    var leaveCategory: List<String>? = null,
    var selectedLeaveTypeList: List<GenderListResponseObjectItem?>? = null,
    var startDate: Long? = null,
    var endDate: Long? = null,
    var selectedLeaveStatusList: List<LeaveStatusModel?>? = null,
    var leaveStatus: List<String>? = null,
    var isFilterApplied: Boolean? = false
) : Parcelable {


    /**
     * Each argument consumes its field's bytes in writeToParcel order, so adding, removing or
     * reordering a field in one place but not the other shifts every later read and corrupts the
     * result.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) ArrayList<Long>().apply {
            // An id list is a flag, a size, then that many longs; for example, requestedBy = [7,
            // 9] is read back from 1, 2, 7, 9, while a null list is a single 0.
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<AssigneeResponseListItem?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                // Each element carries its own flag, so null entries inside the list survive the
                // round trip; a present entry is rebuilt by the element type's CREATOR, which must
                // read exactly what that element's writeToParcel wrote.
                add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) as AssigneeResponseListItem else null)
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<Long>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<TeamResponseItem?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) as TeamResponseItem else null)
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<Long>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<AssigneeResponseListItem?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) as AssigneeResponseListItem else null)
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<Long>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<LocationItem?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(if (parcel.readInt() != 0) LocationItem.CREATOR.createFromParcel(parcel) as LocationItem else null)
            }
        } else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) ArrayList<GenderListResponseObjectItem?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(if (parcel.readInt() != 0) GenderListResponseObjectItem.CREATOR.createFromParcel(parcel) as GenderListResponseObjectItem else null)
            }
        } else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) ArrayList<LeaveStatusModel?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(if (parcel.readInt() != 0) LeaveStatusModel.CREATOR.createFromParcel(parcel) as LeaveStatusModel else null)
            }
        } else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    // Nullable values and list elements are preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // showImmediate is non-null, so it is written as a bare 0/1 with no presence flag.
        parcel.writeInt(if (showImmediate) 1 else 0)
        parcel.writeString(sort)
        // let returns the result of its last writeInt, which is Unit and not null, so the elvis
        // branch writes the 0 flag only when the field itself is null.
        sortingIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        requestedBy?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
        } ?: parcel.writeInt(0)

        requestedByList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { user ->
                if (user != null) {
                    parcel.writeInt(1)
                    // Elements are written with flags 0 instead of the flags passed in by the
                    // caller.
                    user.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

        teamIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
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

        reportingManagerIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
        } ?: parcel.writeInt(0)

        reportingManagerUsersList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { user ->
                if (user != null) {
                    parcel.writeInt(1)
                    user.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

        locationIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
        } ?: parcel.writeInt(0)

        selectedLocationApiResponse?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { location ->
                if (location != null) {
                    parcel.writeInt(1)
                    location.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

        // This pairs with createStringArrayList in the constructor, which reads back the length
        // that writeStringList writes.
        parcel.writeStringList(leaveCategory)

        selectedLeaveTypeList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { leaveType ->
                if (leaveType != null) {
                    parcel.writeInt(1)
                    leaveType.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

        // The 1 flag must come before the long so the constructor knows whether to read one.
        startDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        endDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        selectedLeaveStatusList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { status ->
                if (status != null) {
                    parcel.writeInt(1)
                    status.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

        // This is read by the second createStringArrayList call, which is the last list in the
        // constructor.
        parcel.writeStringList(leaveStatus)

        // This is the final field written, and it matches the last constructor argument.
        isFilterApplied?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable's
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<PendingLeaveFilterParam> {
        override fun createFromParcel(parcel: Parcel): PendingLeaveFilterParam {
            return PendingLeaveFilterParam(parcel)
        }

        /**
         * The framework fills the slots of this array itself; each one starts as null.
         */
        override fun newArray(size: Int): Array<PendingLeaveFilterParam?> {
            return arrayOfNulls(size)
        }
    }

}
