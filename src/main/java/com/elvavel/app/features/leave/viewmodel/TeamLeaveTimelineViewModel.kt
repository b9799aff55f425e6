/*
 * Maps a TeamLeaveFilterParam, together with a period, leave type and paging, onto the
 * repository's team leave timeline query and returns its LiveData of Resource. Unlike
 * TeamLeaveListViewModel, every filter comes from the caller's filter object.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.MyTeamLeaveTimeLineResponseObjecV2
import com.elvavel.app.features.leave.model.TeamLeaveFilterParam
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class TeamLeaveTimelineViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {



    fun getTeamLeaveTimeline(
        userId: Long,
        leavePeriod: String,
        page: Int,
        size: Int,
        leaveType: String,
        filterParam: TeamLeaveFilterParam
    ): LiveData<Resource<MyTeamLeaveTimeLineResponseObjecV2>> {
        // Names change across this call: leavePeriod becomes currentDate, leaveType becomes
        // filterBy, requestedBy becomes usersIds, showImmediate becomes showAppliedBy and
        // includeHolidays becomes includeHoliday. Renaming any of them must keep this mapping
        // intact.
        return leaveRepository.getTeamLeaveTimeline(
            userId = userId,
            page = page,
            size = size,
            currentDate = leavePeriod,
            filterBy = leaveType,
            usersIds = filterParam.requestedBy,
            teamIds = filterParam.teamIds,
            locationIds = filterParam.locationIds,
            reportingManagerIds = filterParam.reportingManagerIds,
            showAppliedBy = filterParam.showImmediate,
            includeHoliday = filterParam.includeHolidays
        )
    }
}
