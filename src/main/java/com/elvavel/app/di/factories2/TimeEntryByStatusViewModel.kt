/*
 * Forwards a request for one page of a timesheet's time entries, filtered by a status string,
 * straight to the repository and returns its LiveData of Resource-wrapped results.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.timesheets.model.TimeEntryListResponse
import com.elvavel.app.injection.viewmodel.TimesheetRepository
import com.elvavel.app.resource.Resource

class TimeEntryByStatusViewModel(
    private val timesheetRepository: TimesheetRepository
) : ViewModel() {
    fun fetchTimeEntriesByStatus(
        employeeId: Long,
        timesheetId: Long,
        status: String,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<TimeEntryListResponse>> =
        timesheetRepository.getTimeEntriesByStatus(employeeId, timesheetId, status, page, pageSize)
}
