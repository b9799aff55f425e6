/*
 * Declares the Retrofit endpoints for timesheets under the plan-service path, where every call
 * puts an API version and a customer id into the URL. Most methods return LiveData wrapping a
 * Resource, which needs a Retrofit call adapter able to build that type; searchProjectsCall
 * returns an RxJava Observable and so needs an RxJava adapter. Three GET methods target the same
 * user timesheet path and differ only in which query parameters they send. Retrofit leaves out any
 * query parameter whose value is null, so passing null for a filter drops it from the request.
 */
package com.elvavel.app.timesheet.api

import androidx.lifecycle.LiveData

import com.elvavel.app.resource.Resource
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TimesheetApi {
    /**
     * Creates an entry for the project named in the path from the request body.
     */
    @POST("plan-service/{versionId}/customer/{customerId}/project/{projectId}/timesheet")
    fun createTimeEntry(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("projectId") projectId: Long,
        @Body body: CreateTimeEntryRequestBody?
    ): LiveData<Resource<CreateTimeEntryResponse>>

    /**
     * Of the three GETs on this path, only this one also sends projectId, as a single string
     * value.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/user/{userId}/timesheet")
    fun getTimeEntries(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("status") status: String?,
        @Query("projectId") projectId: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): LiveData<Resource<TimeEntryListResponse>>

    /**
     * Project and user both go in the path, with the date range as optional query values.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/project/{projectId}/user/{userId}/availability-hours")
    fun getAvailableHours(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("projectId") projectId: Long,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?
    ): LiveData<Resource<CheckInAvailableHoursResponse>>

    /**
     * page is nullable here, so a null page omits paging from the request while size is always
     * sent.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/user/{userId}/project/list")
    fun searchProjects(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("queryVal") queryVal: String?,
        @Query("timesheetEnabled") timesheetEnabled: Boolean,
        @Query("futureProjectList") futureProjectList: Boolean
    ): LiveData<Resource<TimesheetProjectSearchResponse>>

    /**
     * Shares its path with updateTimeEntry and differs only by HTTP method.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/timesheet/{timesheetId}")
    fun getTimeEntryDetail(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("timesheetId") timesheetId: Long
    ): LiveData<Resource<TimeEntryDetailResponse>>

    /**
     * PUT to the detail path, sending the same body type used for creation.
     */
    @PUT("plan-service/{versionId}/customer/{customerId}/timesheet/{timesheetId}")
    fun updateTimeEntry(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("timesheetId") timesheetId: Long,
        @Body body: CreateTimeEntryRequestBody?
    ): LiveData<Resource<CreateTimeEntryResponse>>

    /**
     * Status changes use a separate status-update path for the user, with the new status as a
     * query value next to the optional body.
     */
    @PUT("plan-service/{versionId}/customer/{customerId}/user/{userId}/timesheet/status-update")
    fun submitTimeEntry(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("status") status: String?,
        @Body body: SubmitTimeEntryRequestBody?
    ): LiveData<Resource<SubmitTimeEntryResponse>>

    /**
     * Same path and filters as getTimeEntries, minus projectId.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/user/{userId}/timesheet")
    fun getTimeEntriesByDateRange(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): LiveData<Resource<TimeEntryListResponse>>

    /**
     * Same request as searchProjects; only the return type differs, so the result can be composed
     * with RxJava operators.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/user/{userId}/project/list")
    fun searchProjectsCall(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("queryVal") queryVal: String?,
        @Query("timesheetEnabled") timesheetEnabled: Boolean,
        @Query("futureProjectList") futureProjectList: Boolean
    ): Observable<TimesheetProjectSearchResponse>

    /**
     * timelinePeriod and date are both optional and are left out of the query when null.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/user/{userId}/timeline")
    fun getTimeline(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("timelinePeriod") timelinePeriod: String?,
        @Query("date") date: String?
    ): LiveData<Resource<TimeLineResponse>>

    /**
     * Narrowest query on the user timesheet path, sending only status plus paging.
     */
    @GET("plan-service/{versionId}/customer/{customerId}/user/{userId}/timesheet")
    fun getTimeEntriesByStatus(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): LiveData<Resource<TimeEntryListResponse>>
}
