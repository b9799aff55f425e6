/*
 * Fetches a paged team leave list through the same repository timeline call that
 * TeamLeaveTimelineViewModel uses, but narrows it only by the requested-by users.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.MyTeamLeaveTimeLineResponseObjecV2
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class TeamLeaveListViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun getTeamLeaveList(
        userId: Long,
        pageIndex: Int,
        pageSize: Int,
        currentDate: String,
        filterBy: String,
        requestedBy: List<Long>?
    ): LiveData<Resource<MyTeamLeaveTimeLineResponseObjecV2>> {
        // Team, location and reporting manager filters go as null, and showAppliedBy and
        // includeHoliday go as false, so this list never applies those filters or asks for
        // holidays. A null requestedBy is forwarded as null.
        return leaveRepository.getTeamLeaveTimeline(
            userId = userId,
            page = pageIndex,
            size = pageSize,
            currentDate = currentDate,
            filterBy = filterBy,
            usersIds = requestedBy,
            teamIds = null,
            locationIds = null,
            reportingManagerIds = null,
            showAppliedBy = false,
            includeHoliday = false
        )

    }

}
