package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.MyTeamLeaveTimeLineResponseObjecV2
import com.elvavel.app.features.leave.model.TeamLeaveFilterParam
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class TeamLeaveTimelineViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {



    fun getTeamLeaveTimeline(
        customerId: Long,
        currentDate: String,
        pageIndex: Int,
        pageSize: Int,
        filterBy: String,
        leaveFilter: TeamLeaveFilterParam
    ): LiveData<Resource<MyTeamLeaveTimeLineResponseObjecV2>> {
        // Every TeamLeaveFilterParam field is unpacked into a named argument. A field added to the
        // filter has no effect until it is passed here too. TeamLeaveListViewModel calls the same
        // endpoint.
        return leaveRepository.getTeamLeaveTimeline(
            customerId = customerId,
            page = pageIndex,
            size = pageSize,
            currentDate = currentDate,
            filterBy = filterBy,
            requestedBy = leaveFilter.requestedBy,
            teamIds = leaveFilter.teamIds,
            locationIds = leaveFilter.locationIds,
            reportingManagerIds = leaveFilter.reportingManagerIds,
            showImmediate = leaveFilter.showImmediate,
            includeHolidays = leaveFilter.includeHolidays
        )
    }
}
