/*
 * Hands complaint list paging, publish-status and upvote calls to ComplaintRepository and returns
 * its LiveData of Resource unchanged for the screen to observe.
 */
package com.elvavel.app.features.complaints.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.complaints.repository.ComplaintRepository
import com.elvavel.app.features.complaints.model.FilterComplaint
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintListResponseObject
import com.elvavel.app.resource.Resource

class ComplaintListViewModel(private val complaintsRepository: ComplaintRepository): ViewModel() {


    /**
     * This class holds no page state, so the caller must track which page to request next.
     */
    fun getComplaints(page: Int, filterComplaint: FilterComplaint): LiveData<Resource<ComplaintListResponseObject>> {
        return complaintsRepository.searchComplaints(page,filterComplaint)
    }

    // function to update the publish status of a complaint
    fun updatePublishStatus(complaintId: Long,  publishStatus: String): LiveData<Resource<CommonResponse>>{
        return complaintsRepository.publishComplaint(complaintId,publishStatus)
    }


    /**
     * The boolean is sent as the upvote status through upvoteComplaint.
     */
    fun updateVisibility(complaintId: Long, upvoteStatus: Boolean): LiveData<Resource<CommonResponse>> {
        return complaintsRepository.upvoteComplaint(complaintId,upvoteStatus)

    }

}
