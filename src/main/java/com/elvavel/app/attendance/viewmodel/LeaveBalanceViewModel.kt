/*
 * Passes a user id to the leave repository and returns its Resource-wrapped LiveData of available
 * leave, with no processing of its own.
 */
package com.elvavel.app.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class LeaveBalanceViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun getAvailableLeave(userId: Long): LiveData<Resource<MyAvailableLeaveResponseObject>> = leaveRepository.getAvailableLeave(userId)

}
