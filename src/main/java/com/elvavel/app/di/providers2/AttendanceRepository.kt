/*
 * Wraps the attendance Retrofit service, turning each call into the endpoint's full argument list.
 * That list is a version path string, the customer id read from AppController.instance at call
 * time, and the caller's values. Each method returns the service's LiveData straight through, so
 * every call starts a new request and nothing is cached here. Mark, option and check-out use
 * "v2.0", while the calendar, check-in detail and team calls use "v1.0".
 */
package com.elvavel.app.di.providers2

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.attendance.model.AttendanceLocationModel
import com.elvavel.app.features.attendance.model.ClockInOutRequestBody
import com.elvavel.app.features.attendance.model.ClockInOutResponseObject
import com.elvavel.app.features.attendance.model.ClockInResponse
import com.elvavel.app.features.attendance.model.SelfAttendanceRequestBody
import com.elvavel.app.features.attendance.model.SelfAttendanceResponseObject
import com.elvavel.app.features.attendance.model.TeamAttendanceResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

class AttendanceRepository(
    val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    helper: AppDisplayHelper
) {

    private val auxiliaryService by lazy {
        serviceProvider.getLeaveService()
    }

    /**
     * Built on first use, so the factory is not asked for the service until a method runs.
     */
    private val attendanceService by lazy {
        serviceProvider.getAttendanceService()
    }

    fun getAttendanceOptions(userId: Long): LiveData<Resource<ClockInResponse>> {
        return attendanceService.getAttendanceOptions(
            "v2.0",
            AppController.instance.customerId,
            userId
        )
    }

    fun clockIn(
        userId: Long,
        timeZone: Int?,
        attendanceLocationModel: AttendanceLocationModel?,
        qrCodeData: String?
    ): LiveData<Resource<ClockInResponse>> {
        // clockIn and clockOut take the same arguments and differ only in the endpoint; a null
        // timezone or qrCodeData is left out of the query string.
        return attendanceService.markAttendance(
            "v2.0",
            AppController.instance.customerId,
            userId,
            timeZone,
            qrCodeData,
            attendanceLocationModel
        )
    }

    fun getCheckInDetails(userId: Long, page: Int, requestBody: ClockInOutRequestBody): LiveData<Resource<ClockInOutResponseObject>> {
        // Page size is fixed at 10 here, unlike getTeamAttendance, where the caller picks it.
        return attendanceService.getCheckInDetails(
            "v1.0",
            AppController.instance.customerId,
            userId,
            page,
            10,
            requestBody
        )
    }

    fun clockOut(
        userId: Long,
        timeZone: Int?,
        attendanceLocationModel: AttendanceLocationModel?,
        qrCodeData: String?
    ): LiveData<Resource<ClockInResponse>> {
        return attendanceService.checkOut(
            "v2.0",
            AppController.instance.customerId,
            userId,
            timeZone,
            qrCodeData,
            attendanceLocationModel
        )
    }

    fun getCalendarDetails(userId: Long, requestBody: SelfAttendanceRequestBody): LiveData<Resource<SelfAttendanceResponseObject>> {
        return attendanceService.getCalendarDetails(
            "v1.0",
            AppController.instance.customerId,
            userId,
            requestBody
        )
    }

    fun getTeamAttendance(dateFilter: Long?, statusFilter: String?, page: Int?, size: Int?): LiveData<Resource<TeamAttendanceResponse>> {
        // Team attendance is scoped only by customer, not by user id; any null filter or paging
        // value is omitted from the query string.
        return attendanceService.getTeamAttendance(
            "v1.0",
            AppController.instance.customerId,
            dateFilter,
            statusFilter,
            page,
            size
        )
    }

}
