/*
 * Declares Retrofit endpoints for shift reports, both sent as PUT requests carrying a
 * UserShiftRequestBody. They return LiveData of Resource, which requires a call adapter that can
 * produce LiveData.
 */
package com.elvavel.app.features.shifts.api

import androidx.lifecycle.LiveData
import com.elvavel.app.features.shifts.model.TeamShiftResponse
import com.elvavel.app.features.shifts.model.UserShiftRequestBody
import com.elvavel.app.features.shifts.model.UserShiftsResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.Query

import retrofit2.http.PUT

interface ShiftApi {
    /**
     * Team report, paged with page, size and sort as query parameters, plus the showImmediate
     * flag.
     */
    @PUT("leave-management-service/{versionId}/customer/{customerId}/shift/report")
    fun fetchTeamShifts(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("showImmediate") showImmediate: Boolean,
        @Body userShiftRequestBody: UserShiftRequestBody
    ): LiveData<Resource<TeamShiftResponse>>

    /**
     * Report for a single user named in the path; no paging parameters.
     */
    @PUT("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/shift/report")
    fun fetchUserShifts(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body userShiftRequestBody: UserShiftRequestBody
    ): LiveData<Resource<UserShiftsResponse>>
}
