/*
 * Fetches the timeline for one timesheet through the repository, with the period and date passed
 * as strings exactly as the caller formats them, and returns the repository's LiveData of
 * Resource.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.timesheets.model.TimeLineResponse
import com.elvavel.app.injection.viewmodel.TimesheetRepository
import com.elvavel.app.resource.Resource

class TimeLineViewModel(
    private val timesheetRepository: TimesheetRepository
) : ViewModel() {
    fun fetchTimeline(
        employeeId: Long,
        timesheetId: Long,
        timelinePeriod: String,
        date: String
    ): LiveData<Resource<TimeLineResponse>> =
        timesheetRepository.getTimeline(employeeId, timesheetId, timelinePeriod, date)
}
