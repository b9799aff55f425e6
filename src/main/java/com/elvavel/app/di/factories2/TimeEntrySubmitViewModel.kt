/*
 * Supports the time-entry submission screen: it loads the entries for a timesheet within a date
 * range and status, and sends a submission with a status. Both calls pass their arguments
 * unchanged to the repository and return its LiveData, so the screen observes each result
 * separately.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.timesheets.model.SubmitTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.SubmitTimeEntryResponse
import com.elvavel.app.features.timesheets.model.TimeEntryListResponse
import com.elvavel.app.injection.viewmodel.TimesheetRepository
import com.elvavel.app.resource.Resource

class TimeEntrySubmitViewModel(
    private val timesheetRepository: TimesheetRepository
) : ViewModel() {

    fun fetchTimeEntryList(
        employeeId: Long,
        timesheetId: Long,
        startDate: String,
        endDate: String,
        status: String,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<TimeEntryListResponse>> =
        timesheetRepository.getTimeEntriesByDateRange(employeeId, timesheetId, startDate, endDate, status, page, pageSize)

   /**
    * The body may be null; it is handed to the repository as given.
    */
   fun submitTimeEntry(
        employeeId: Long,
        timesheetId: Long,
        status: String,
        body: SubmitTimeEntryRequestBody?
    ): LiveData<Resource<SubmitTimeEntryResponse>> =
        timesheetRepository.submitTimeEntry(employeeId, timesheetId, status, body)
}
