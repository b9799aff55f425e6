/*
 * Declares the leave-management HTTP endpoints as Retrofit annotations, from which Retrofit builds
 * the implementation that LeaveRepository calls. Every path starts with
 * leave-management-service/{versionId}/customer/{customerId}, so the caller picks the version and
 * customer on each call instead of fixing them here. Reads are GET requests that carry the
 * remaining ids in the path or query. Applying for leave and responding to it are POST requests
 * whose payload is serialized from the @Body object. Each method returns LiveData wrapping
 * Resource, so the Retrofit instance that creates this interface needs a call adapter able to
 * produce that type.
 */
package com.elvavel.app.leave.api

import androidx.lifecycle.LiveData
import com.elvavel.app.features.leave.model.LeaveActivityLogRsp
import com.elvavel.app.features.leave.model.LeaveCategoryRsp
import com.elvavel.app.features.leave.model.LeaveCountModelV2
import com.elvavel.app.features.leave.model.LeaveDetailResponse
import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.features.leave.model.MyLeaveTimeLineResponseObject
import com.elvavel.app.features.leave.model.MyTeamLeaveTimeLineResponseObjecV2
import com.elvavel.app.features.leave.model.RequestStatusListResponse
import com.elvavel.app.features.leave.model.UserLeaveRequest
import com.elvavel.app.features.leave.model.UserLeaveRequestObject
import com.elvavel.app.features.leave.model.UserLeaveResponse
import com.elvavel.app.features.leave.model.UserLeaveResponseObject
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * For list parameters such as userIds, Retrofit repeats the query name once per element, so
 * userIds [4, 9] becomes userIds=4&userIds=9. A null list or a null includeHoliday drops that
 * parameter entirely. Only the annotation values reach the wire, never the Kotlin parameter names:
 * requestLeave's version_1 fills {versionId}. getLeaveDetail and getLeaveActivityLog take the same
 * leaveId path value, under userLeave and userLeaveActivity respectively. getLeaveCount is the
 * only GET that puts leaveId in the query rather than the path.
 */
interface LeaveApi {

    /**
     * To fetch leaves
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/leave/user/{userId}/timeline")
    fun getLeaveTimeline(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Query("currentDate") currentDate: String,
            @Query("filterBy") filterBy: String
    ): LiveData<Resource<MyLeaveTimeLineResponseObject>>


    /**
     * To fetch Leave Count
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/getDaysCountForLeave")
    fun getLeaveCount(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Query("leaveId") leaveId: Long,
            @Query("fromDate") fromDate: Long,
            @Query("toDate") toDate: Long,
            @Query("timeZone") timeZone: String
    ): LiveData<Resource<LeaveCountModelV2>>


    /**
     * To fetch leave categories
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/leaveCategory/list")
    fun getLeaveCategories(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long
    ): LiveData<Resource<LeaveCategoryRsp>>

    /**
     * To fetch Team leaves
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/leave/appliedTo/{userId}/timeline")
    fun getTeamLeaveTimeline(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("currentDate") currentDate: String,
            @Query("filterBy") filterBy: String,
            @Query("userIds") userIds: List<Long>?,
            @Query("teamIds") teamIds: List<Long>?,
            @Query("locationIds") locationIds: List<Long>?,
            @Query("reportingManagerIds") reportingManagerIds: List<Long>?,
            @Query("showImmediate") showImmediate: Boolean,
            @Query("includeHoliday") includeHoliday: Boolean?
    ): LiveData<Resource<MyTeamLeaveTimeLineResponseObjecV2>>

    /**
     * To fetch request status list
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/userLeave/{userId}/list")
    fun getRequestStatusList(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String
    ): LiveData<Resource<RequestStatusListResponse>>


    /**
     * To apply for a leave
     */
    @POST("leave-management-service/{versionId}/customer/{customerId}/userLeave")
    fun requestLeave(@Path("versionId") version_1: String,
                     @Path("customerId") customerId: Long, @Query("timeZone") timeZone: String,
                     @Body leaveRequest: UserLeaveRequestObject): LiveData<Resource<UserLeaveRequest>>

    /**
     * To respond to a leave request
     */
    @POST("leave-management-service/{versionId}/customer/{customerId}/userLeave/respond")
    fun respondToLeave(@Path("versionId") version_1: String,
                       @Path("customerId") customerId: Long,
                       @Body leaveResponse: UserLeaveResponseObject): LiveData<Resource<UserLeaveResponse>>

    /**
     * To fetch leave details
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/userLeave/{leaveId}")
    fun getLeaveDetail(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("leaveId") leaveId: Long
    ): LiveData<Resource<LeaveDetailResponse>>

    /**
     * To fetch Available leaves
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/userLeave/{userId}/availableLeave")
    fun getAvailableLeave(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long
    ): LiveData<Resource<MyAvailableLeaveResponseObject>>

    /**
     * To fetch Leave Activity Log
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/userLeaveActivity/{leaveId}")
    fun getLeaveActivityLog(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("leaveId") leaveId: Long
    ): LiveData<Resource<LeaveActivityLogRsp>>

}
