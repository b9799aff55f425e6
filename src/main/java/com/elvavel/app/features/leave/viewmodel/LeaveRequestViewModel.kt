/*
 * Submits a leave application and queries leave counts for a date range. Both calls go straight to
 * LeaveRepository, and its LiveData of Resource results is returned without this ViewModel holding
 * state.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.LeaveCountModelV2
import com.elvavel.app.features.leave.model.UserLeaveRequest
import com.elvavel.app.features.leave.model.UserLeaveRequestObject
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

   class LeaveRequestViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun submitLeaveRequest(request: UserLeaveRequestObject): LiveData<Resource<UserLeaveRequest>> {
        return leaveRepository.applyLeave(request)
    }

    /**
     * Ids and the start and end millisecond values pass through unchanged, so nothing here checks
     * their range or order.
     */
    fun getLeaveCount(customerId: Long,userId: Long,startDateMills: Long,endDateMills: Long,): LiveData<Resource<LeaveCountModelV2>>{
        return leaveRepository.getLeaveCount(customerId,userId,startDateMills,endDateMills)
    }


}
