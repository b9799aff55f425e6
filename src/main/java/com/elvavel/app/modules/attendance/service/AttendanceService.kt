package com.elvavel.app.modules.attendance.service

import androidx.lifecycle.LiveData
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.attendance.model.AttendanceLocationModel
import com.elvavel.app.features.attendance.model.ClockInOutRequestBody
import com.elvavel.app.features.attendance.model.ClockInOutResponseObject
import com.elvavel.app.features.attendance.model.ClockInResponse
import com.elvavel.app.features.attendance.model.SelfAttendanceRequestBody
import com.elvavel.app.features.attendance.model.SelfAttendanceResponseObject
import com.elvavel.app.features.attendance.model.TeamAttendanceResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface whose calls return LiveData, so the Retrofit instance that builds it needs a
 * call adapter producing LiveData<Resource<...>>. versionId is a path segment, so the version
 * string picks the endpoint: the repository sends "v2.0" for mark, option and check-out and "v1.0"
 * for the rest. A null timezone or qrCodeData is dropped from the query string, but the location
 * body must not be null on mark and check-out: Retrofit fails a call whose body is null.
 */
interface AttendanceService {

    //Mark Attendance
    @PUT("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/attendance/mark")
    fun markAttendance(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("timezone") timeZone: Int?,
        @Query("qrCodeData") qrCodeData: String?,
        @Body attendanceLocationModel: AttendanceLocationModel?
    ): LiveData<Resource<ClockInResponse>>

    // Attendance Option
    @GET("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/attendance/option")
    fun getAttendanceOptions(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<ClockInResponse>>

    // Get Calendar Details
    @PUT("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/attendance/calendar-details")
    fun getCalendarDetails(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body selfAttendanceRequestBody: SelfAttendanceRequestBody
    ): LiveData<Resource<SelfAttendanceResponseObject>>

    // Get CheckIn Details
    @PUT("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/attendance/check-in-details")
    fun getCheckInDetails(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Body clockInOutRequestBody: ClockInOutRequestBody
    ): LiveData<Resource<ClockInOutResponseObject>>

    //Check-Out
    @PUT("leave-management-service/{versionId}/customer/{customerId}/user/{userId}/attendance/check-out")
    fun checkOut(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("timezone") timeZone: Int?,
        @Query("qrCodeData") qrCodeData: String?,
        @Body attendanceLocationModel: AttendanceLocationModel?
    ): LiveData<Resource<ClockInResponse>>

    /**
     * Unlike the other endpoints, this path carries no userId, so no team is chosen by an id sent
     * here. Page and size are nullable here, while getCheckInDetails requires both.
     */
    @GET("leave-management-service/{versionId}/customer/{customerId}/team/attendance")
    fun getTeamAttendance(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("dateFilter") dateFilter: Long?,
        @Query("statusFilter") statusFilter: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<TeamAttendanceResponse>>
}
