/*
 * Hands a leave request id straight to LeaveRepository and returns the repository's LiveData of
 * the Resource-wrapped activity log, keeping no state in the ViewModel.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.LeaveActivityLogRsp
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class LeaveActivityLogViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun getActivityLog(
        leaveRequestId: Long
    ): LiveData<Resource<LeaveActivityLogRsp>> {
        return leaveRepository.getLeaveActivityLog(leaveRequestId)
    }

}
