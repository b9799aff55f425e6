/*
 * Requests team attendance for a user and start date, either of which may be null. The caller's
 * offset is passed through as given, and the fourth argument is fixed at 10 on every call.
 */
package com.elvavel.app.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.providers2.AttendanceRepository
import com.elvavel.app.features.attendance.model.TeamAttendanceResponse
import com.elvavel.app.resource.Resource

class TeamAttendanceViewModel(private val attendanceRepository: AttendanceRepository) : ViewModel() {
    fun fetchTeamAttendance(
        userId: Long?,
        startDate: String?,
        offset: Int
    ): LiveData<Resource<TeamAttendanceResponse>> =
        attendanceRepository.getTeamAttendance(userId, startDate, offset, 10)

}
