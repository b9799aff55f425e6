/*
 * Forwards leave-detail reads and responses to a leave request to LeaveRepository, returning the
 * repository's LiveData of Resource results unchanged. The ViewModel holds no fields of its own,
 * so callers observe each returned LiveData separately.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.LeaveDetailResponse
import com.elvavel.app.features.leave.model.UserLeaveResponse
import com.elvavel.app.features.leave.model.UserLeaveResponseObject
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class LeaveDetailViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun getLeaveDetail(
        leaveRequestId: Long
    ): LiveData<Resource<LeaveDetailResponse>> {
        return leaveRepository.getLeaveDetail(leaveRequestId)
    }


    /**
     * The response object goes as is to the repository's respondToLeave, and the outcome arrives
     * only through the returned LiveData.
     */
    fun updateLeaveResponse(leaveResponse: UserLeaveResponseObject): LiveData<Resource<UserLeaveResponse>> {
       return leaveRepository.respondToLeave(leaveResponse)
    }
}
