/*
 * Pages through request status lists for a customer by delegating to LeaveRepository with a fixed
 * page size.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.RequestStatusListResponse
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class RequestStatusViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun getRequestStatusList(customerId: Long, pageNumber: Int, sortedBy: String): LiveData<Resource<RequestStatusListResponse>> {
        // The page size is the literal 10, and callers choose only pageNumber and sortedBy.
        return leaveRepository.getRequestStatusList(customerId,pageNumber,10,sortedBy)
    }

}
