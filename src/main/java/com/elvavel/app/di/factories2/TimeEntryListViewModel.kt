/*
 * Passes a paged time-entry query, narrowed by date range, status and project ids, unchanged to
 * the repository and returns its LiveData of Resource-wrapped results. The project ids travel as a
 * single String, so any joining of several ids happens before this call.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.timesheets.model.TimeEntryListResponse
import com.elvavel.app.injection.viewmodel.TimesheetRepository
import com.elvavel.app.resource.Resource

class TimeEntryListViewModel(
    private val timesheetRepository: TimesheetRepository
) : ViewModel() {
    fun fetchTimeEntries(
        employeeId: Long,
        timesheetId: Long,
        startDate: String,
        endDate: String,
        status: String,
        projectIds: String,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<TimeEntryListResponse>> =
        timesheetRepository.getTimeEntries(
            employeeId,
            timesheetId,
            startDate,
            endDate,
            status,
            projectIds,
            page,
            pageSize
        )
}
