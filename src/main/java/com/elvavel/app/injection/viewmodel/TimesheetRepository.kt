/*
 * Wraps the timesheet service with one method per endpoint, each getting the service from the
 * injected ServiceFactory on every call and passing the fixed version segment "v1.0" first.
 * Results come back as the service's LiveData of Resource, so callers observe them instead of
 * blocking; searchProjectsCall is the one method returning an RxJava Observable. Both project
 * searches read the customer id from the AppController singleton instead of taking a parameter, so
 * that singleton must already hold the current customer before either is called. All other
 * arguments are passed through in the order the service takes them.
 */
package com.elvavel.app.injection.viewmodel

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.timesheets.model.CheckInAvailableHoursResponse
import com.elvavel.app.features.timesheets.model.CreateTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.CreateTimeEntryResponse
import com.elvavel.app.features.timesheets.model.SubmitTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.SubmitTimeEntryResponse
import com.elvavel.app.features.timesheets.model.TimeEntryDetailResponse
import com.elvavel.app.features.timesheets.model.TimeEntryListResponse
import com.elvavel.app.features.timesheets.model.TimeLineResponse
import com.elvavel.app.features.timesheets.model.TimesheetProjectSearchResponse

import io.reactivex.rxjava3.core.Observable

class TimesheetRepository(private val serviceProvider: ServiceFactory) {
    /**
     * Creates an entry under the given project; a null body is forwarded as is.
     */
    fun createTimeEntry(customerId: Long, projectId: Long, body: CreateTimeEntryRequestBody?):
            LiveData<Resource<CreateTimeEntryResponse>> {
        return serviceProvider.getTimesheetService().createTimeEntry(
            "v1.0", customerId, projectId, body
        )
    }

    /**
     * The broadest list query, filtering by date range, status and projectIds together;
     * getTimeEntriesByDateRange and getTimeEntriesByStatus take subsets of these filters.
     */
    fun getTimeEntries(
        customerId: Long, userId: Long, startDate: String, endDate: String, status: String,
        projectIds: String, page: Int, size: Int
    ): LiveData<Resource<TimeEntryListResponse>> {
        return serviceProvider.getTimesheetService().getTimeEntries(
            "v1.0", customerId, userId, startDate, endDate, status, projectIds, page, size
        )
    }

    /**
     * Availability is looked up for one project and one user over the start to end range.
     */
    fun getAvailableHours(
        customerId: Long, projectId: Long, userId: Long, startDate: String, endDate: String
    ): LiveData<Resource<CheckInAvailableHoursResponse>> {
        return serviceProvider.getTimesheetService().getAvailableHours(
            "v1.0", customerId, projectId, userId, startDate, endDate
        )
    }

    /**
     * queryVal may be null and is forwarded unchanged, along with the two boolean flags.
     */
    fun searchProjects(
        userId: Long, page: Int, size: Int, queryVal: String?,
        timesheetEnabled: Boolean, futureProjectList: Boolean
    ): LiveData<Resource<TimesheetProjectSearchResponse>> {
        return serviceProvider.getTimesheetService().searchProjects(
            "v1.0", AppController.getInstance().getCustomerId(), userId, page,
            size, queryVal, timesheetEnabled, futureProjectList
        )
    }

    /**
     * Filters only by status, with page and size choosing the slice of results.
     */
    fun getTimeEntriesByStatus(
        customerId: Long, userId: Long, status: String, page: Int, size: Int
    ): LiveData<Resource<TimeEntryListResponse>> {
        return serviceProvider.getTimesheetService().getTimeEntriesByStatus(
            "v1.0", customerId, userId, status, page, size
        )
    }

    /**
     * Needs no user id, because timesheetId alone identifies the entry within the customer.
     */
    fun getTimeEntryDetail(customerId: Long, timesheetId: Long): LiveData<Resource<TimeEntryDetailResponse>> {
        return serviceProvider.getTimesheetService().getTimeEntryDetail(
            "v1.0", customerId, timesheetId
        )
    }

    fun getTimeline(customerId: Long, userId: Long, timelinePeriod: String, date: String):
            LiveData<Resource<TimeLineResponse>> {
        return serviceProvider.getTimesheetService().getTimeline(
            "v1.0", customerId, userId, timelinePeriod, date
        )
    }

    fun getTimeEntriesByDateRange(
        customerId: Long, userId: Long, startDate: String, endDate: String,
        status: String, page: Int, size: Int
    ): LiveData<Resource<TimeEntryListResponse>> {
        return serviceProvider.getTimesheetService().getTimeEntriesByDateRange(
            "v1.0", customerId, userId, startDate, endDate, status, page, size
        )
    }

    /**
     * Same query as searchProjects, but the result is returned as Observable instead of LiveData.
     */
    fun searchProjectsCall(
        userId: Long, page: Int, size: Int, queryVal: String?,
        timesheetEnabled: Boolean, futureProjectList: Boolean
    ): Observable<TimesheetProjectSearchResponse> {
        return serviceProvider.getTimesheetService().searchProjectsCall(
            "v1.0", AppController.getInstance().getCustomerId(),
            userId, page, size, queryVal, timesheetEnabled, futureProjectList
        )
    }

    /**
     * Changes the status of entries for the given user, with the target status passed beside the
     * optional body.
     */
    fun submitTimeEntry(
        customerId: Long, userId: Long, status: String, body: SubmitTimeEntryRequestBody?
    ): LiveData<Resource<SubmitTimeEntryResponse>> {
        return serviceProvider.getTimesheetService().submitTimeEntry(
            "v1.0", customerId, userId, status, body
        )
    }

    /**
     * Reuses the creation body type for edits, but addresses the entry by timesheetId instead of
     * projectId.
     */
    fun updateTimeEntry(
        customerId: Long, timesheetId: Long, body: CreateTimeEntryRequestBody?
    ): LiveData<Resource<CreateTimeEntryResponse>> {
        return serviceProvider.getTimesheetService().updateTimeEntry(
            "v1.0", customerId, timesheetId, body
        )
    }
}
