/*
 * Starts a clock-in or clock-out submission for the stored user: each call reads the user id from
 * the app-wide preferences and passes it, with the clockInOut value and body, to the repository's
 * getCheckInDetails, returning that LiveData unchanged.
 */
package com.elvavel.app.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.di.providers2.AttendanceRepository
import com.elvavel.app.features.attendance.model.ClockInOutRequestBody
import com.elvavel.app.features.attendance.model.ClockInOutResponseObject
import com.elvavel.app.resource.Resource

class ClockInOutViewModel(private val attendanceRepository: AttendanceRepository) : ViewModel() {

    fun submitClockInOut(clockInOut: Int, requestBody: ClockInOutRequestBody): LiveData<Resource<ClockInOutResponseObject>> = attendanceRepository.getCheckInDetails(
        AppController.getInstance().preference.getLong("userId"), clockInOut, requestBody)

}
