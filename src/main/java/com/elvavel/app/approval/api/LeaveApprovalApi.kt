/*
 * Declares the Retrofit endpoints that fetch a paged list of leave requests applied to a user. The
 * two variants differ by path suffix and by the extra leaveStatus filter. Both return LiveData, so
 * the Retrofit instance needs a call adapter that can produce LiveData<Resource<...>>.
 */
package com.elvavel.app.approval.api

import androidx.lifecycle.LiveData
import com.elvavel.app.features.approval.model.LeaveApprovalListResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LeaveApprovalApi {

    /**
     * versionId, customerId and userId are substituted into the path. Null filter arguments are
     * left out of the query, and each list element becomes its own repeated parameter: for
     * example, userIds [3, 7] gives userIds=3&userIds=7.
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/appliedTo/{userId}/list")
    fun getApprovalList(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") pageNumber: Long,
        @Query("size") pageSize: Int,
        @Query("showImmediate") showImmediate: Boolean,
        @Query("sort") sort: String,
        @Query("userIds") userIds: List<Long?>?,
        @Query("teamIds") teamIds: List<Long?>?,
        @Query("reportingManagerIds") reportingManagerIds: List<Long?>?,
        @Query("startDate") startDate: Long?,
        @Query("endDate") endDate: Long?,
        @Query("locationIds") locationIds: List<Long?>?,
        @Query("leaveCategory") leaveCategory: List<String?>?
    ): LiveData<Resource<LeaveApprovalListResponse>>

    /**
     * Takes the same parameters as getApprovalList, encoded the same way, plus leaveStatus.
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/appliedTo/{userId}/myApprovalList")
    fun getMyApprovalList(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") pageNumber: Long,
        @Query("size") pageSize: Int,
        @Query("showImmediate") showImmediate: Boolean,
        @Query("sort") sort: String,
        @Query("userIds") userIds: List<Long?>?,
        @Query("teamIds") teamIds: List<Long?>?,
        @Query("reportingManagerIds") reportingManagerIds: List<Long?>?,
        @Query("startDate") startDate: Long?,
        @Query("endDate") endDate: Long?,
        @Query("locationIds") locationIds: List<Long?>?,
        @Query("leaveCategory") leaveCategory: List<String?>?,
        @Query("leaveStatus")  leaveStatus: List<String?>?
    ): LiveData<Resource<LeaveApprovalListResponse>>


}
