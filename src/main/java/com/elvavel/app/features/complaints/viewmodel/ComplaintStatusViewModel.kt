/*
 * Forwards deletion and status changes of a complaint to ComplaintRepository and returns the
 * repository's LiveData of Resource for the caller to observe.
 */
package com.elvavel.app.features.complaints.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.complaints.repository.ComplaintRepository
import com.elvavel.app.resource.Resource

class ComplaintStatusViewModel(private val complaintsRepository: ComplaintRepository): ViewModel(){


    fun deleteComplaint(complaintId: Long): LiveData<Resource<CommonResponse>>{
        return complaintsRepository.deleteComplaint(complaintId)
    }

    /**
     * The taskId is passed as the complaint id to updateComplaintStatus.
     */
    fun updateComplaintStatus(taskId: Long, complaintStatus: String): LiveData<Resource<CommonResponse>> {
        return complaintsRepository.updateComplaintStatus(taskId,complaintStatus)
    }
}
