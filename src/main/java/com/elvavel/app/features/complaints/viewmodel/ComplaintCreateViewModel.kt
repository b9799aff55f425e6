package com.elvavel.app.features.complaints.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.complaints.repository.ComplaintRepository
import com.elvavel.app.features.complaints.model.Viewers
import com.elvavel.app.features.complaints.model.createComplain.request.ComplaintCreateRequest
import com.elvavel.app.features.complaints.model.createComplain.response.ComplaintCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

/**
 * Each createComplaint call swaps in the LiveData for that request, so a caller holding an earlier
 * one keeps seeing only the earlier result.
 */
class ComplaintCreateViewModel(private val complaintRepository: ComplaintRepository, commonRepository:ServiceRepository): ViewModel() {
    // Declare a LiveData object to hold the response from creating a complaint
    private lateinit var complaintCreateResponse: LiveData<Resource<ComplaintCreateResponse>>

    private fun submitComplaint(complaintCreateRequest: ComplaintCreateRequest){
        complaintCreateResponse = complaintRepository.createComplaint(complaintCreateRequest)
    }
    // Function to create a complaint using the complaintRepository and return the response as LiveData
    fun createComplaint(complaintCreateRequest: ComplaintCreateRequest):LiveData<Resource<ComplaintCreateResponse>>{
        // Reset the response, then assign the response from the createComplaint method to the complaintCreateResponse variable
        this.complaintCreateResponse=MutableLiveData<Resource<ComplaintCreateResponse>>()
        // After this the field holds the LiveData from the repository, which is what gets
        // returned.
        submitComplaint(complaintCreateRequest)

        // Return the LiveData that holds the response
        return complaintCreateResponse

    }

    // Function to create a complain create request object with all the necessary complain details
    fun createRequest(viewers:List<Viewers>?, title: String?, description: String?,
                      anonymous: Boolean?, tags: List<TagResponseItem>?, attachments: List<AttachmentsItem>?):ComplaintCreateRequest {

        // Arguments are passed by position and must keep the constructor's order.
        return ComplaintCreateRequest(viewers,title,description,anonymous,tags,attachments)
    }

}
