/*
 * Submits a self-attendance request for the stored user: each call reads the user id from the
 * app-wide preferences and forwards it with the body to the repository's getCalendarDetails,
 * returning that LiveData unchanged.
 */
package com.elvavel.app.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.di.providers2.AttendanceRepository
import com.elvavel.app.features.attendance.model.SelfAttendanceRequestBody
import com.elvavel.app.features.attendance.model.SelfAttendanceResponseObject
import com.elvavel.app.resource.Resource

class SelfAttendanceViewModel(private val attendanceRepository: AttendanceRepository): ViewModel() {

        fun submitSelfAttendance(requestBody: SelfAttendanceRequestBody): LiveData<Resource<SelfAttendanceResponseObject>> = attendanceRepository.getCalendarDetails(
            AppController.getInstance().preference.getLong("userId"), requestBody)
}
