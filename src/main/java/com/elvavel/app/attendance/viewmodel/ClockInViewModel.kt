/*
 * Exposes status, clock-in and clock-out calls for a given user id. Each call hands its arguments
 * unchanged to the attendance repository and returns the repository's LiveData of a
 * Resource-wrapped ClockInResponse.
 */
package com.elvavel.app.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.providers2.AttendanceRepository
import com.elvavel.app.features.attendance.model.AttendanceLocationModel
import com.elvavel.app.features.attendance.model.ClockInResponse
import com.elvavel.app.resource.Resource

class ClockInViewModel(private val attendanceRepository: AttendanceRepository) : ViewModel() {
    fun fetchStatus(userId: Long): LiveData<Resource<ClockInResponse>> =
        attendanceRepository.getAttendanceOptions(userId)

    /**
     * Attendance type, location and note may each be null; this method and clockOut below pass
     * them to the repository as they are, with no checks here.
     */
    fun clockIn(
        userId: Long,
        attendanceType: Int?,
        location: AttendanceLocationModel?,
        note: String?
    ): LiveData<Resource<ClockInResponse>> =
        attendanceRepository.clockIn(userId, attendanceType, location, note)

    fun clockOut(
        userId: Long,
        attendanceType: Int?,
        location: AttendanceLocationModel?,
        note: String?
    ): LiveData<Resource<ClockInResponse>> =
        attendanceRepository.clockOut(userId, attendanceType, location, note)
}
