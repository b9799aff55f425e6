/*
 * Groups the repository calls that creating and editing a single time entry need: creating it,
 * checking available hours for a project over a date span, listing projects, loading an existing
 * entry and updating it. Every method forwards its arguments to the repository and returns the
 * resulting LiveData of Resource, and the class holds no state of its own.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.timesheets.model.CheckInAvailableHoursResponse
import com.elvavel.app.features.timesheets.model.CreateTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.CreateTimeEntryResponse
import com.elvavel.app.features.timesheets.model.TimeEntryDetailResponse
import com.elvavel.app.features.timesheets.model.TimesheetProjectSearchResponse
import com.elvavel.app.injection.viewmodel.TimesheetRepository
import com.elvavel.app.resource.Resource

class TimeEntryViewModel(private val timesheetRepository: TimesheetRepository) : ViewModel() {
    fun createTimeEntry(
        employeeId: Long,
        timesheetId: Long,
        body: CreateTimeEntryRequestBody?
    ): LiveData<Resource<CreateTimeEntryResponse>> =
        timesheetRepository.createTimeEntry(employeeId, timesheetId, body)

   fun fetchAvailableHours(
        employeeId: Long,
        timesheetId: Long,
        projectId: Long,
        startDate: String,
        endDate: String
    ): LiveData<Resource<CheckInAvailableHoursResponse>> =
        timesheetRepository.getAvailableHours(employeeId, timesheetId, projectId,startDate, endDate)

    /**
     * Uses a page size of 5 and the same two trailing flags as ProjectSearchViewModel, but a fixed
     * query instead of text typed by the user.
     */
    fun searchProjects(employeeId: Long, page: Int): LiveData<Resource<TimesheetProjectSearchResponse>> =
        timesheetRepository.searchProjects(employeeId, page, 5, "",  true, false)


    // TimeEntryEdit ViewModel Methods

    fun fetchTimeEntryDetail(employeeId: Long, timeEntryId: Long): LiveData<Resource<TimeEntryDetailResponse>> =
        timesheetRepository.getTimeEntryDetail(employeeId, timeEntryId)

    /**
     * Updates by time entry id rather than timesheet id, reusing the create request body and
     * response types.
     */
    fun updateTimeEntry(
        employeeId: Long,
        timeEntryId: Long,
        body: CreateTimeEntryRequestBody?
    ): LiveData<Resource<CreateTimeEntryResponse>> =
        timesheetRepository.updateTimeEntry(employeeId, timeEntryId, body)

}
