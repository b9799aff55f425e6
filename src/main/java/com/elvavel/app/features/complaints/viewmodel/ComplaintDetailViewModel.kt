/*
 * Drives the complaint detail screen through three trigger LiveData: complaintIdLiveData,
 * markAsCompleteLiveData and detailTrigger. Each is mapped by switchMap to a repository call, and
 * the results are exposed as detailResponse, markAsCompleteResponse and updateResponse. Setting a
 * trigger starts a request once something observes the matching response, and the refresh methods
 * re-emit the current trigger value to repeat it. The complaint stored by setComplaintDetail is
 * the base that applyUpdate copies and edits. Delete, publish and upvote calls bypass the triggers
 * and return the repository LiveData directly.
 */
package com.elvavel.app.features.complaints.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.complaints.repository.ComplaintRepository
import com.elvavel.app.features.complaints.model.ComplaintUpdateRequest
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponse
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponseObject
import com.elvavel.app.features.complaints.model.detail.ComplaintMarkAsCompleteLiveData
import com.elvavel.app.resource.EmptyResource
import com.elvavel.app.resource.Resource

class ComplaintDetailViewModel(private val mComplaintRepository: ComplaintRepository) : ViewModel() {
    private var complaintDetail: ComplaintDetailResponseObject? = null
    private var editedComplaintDetail: ComplaintDetailResponseObject? = null
    private val detailTrigger = MutableLiveData<ComplaintDetailResponseObject>()
    private val complaintIdLiveData = MutableLiveData<Long>()
    val markAsCompleteLiveData = MutableLiveData<ComplaintMarkAsCompleteLiveData>()

    /**
     * A null id, which setComplaintId accepts, maps to an empty resource instead of a fetch.
     */
    val detailResponse: LiveData<Resource<ComplaintDetailResponse>> = Transformations.switchMap(complaintIdLiveData) { complaintId ->
        if (complaintId != null) {
            mComplaintRepository.getComplaintDetail(complaintId)
        } else {
            EmptyResource.create()
        }
    }
    val markAsCompleteResponse: LiveData<Resource<CommonResponse>> = Transformations.switchMap(markAsCompleteLiveData) { complaint ->
        if (complaint != null) {
            mComplaintRepository.updateStatus(complaint.complaintId, complaint.status)
        } else {
            EmptyResource.create()
        }
    }

    val updateResponse: LiveData<Resource<ComplaintDetailResponse>> = Transformations.switchMap(detailTrigger) { detail ->
        if (detail != null) {
            mComplaintRepository.updateComplaint(detail.id, detail)
        } else {
            EmptyResource.create()
        }
    }

    fun deleteComplaint(complaintId: Long): LiveData<Resource<CommonResponse>>{
        return mComplaintRepository.deleteComplaint(complaintId)
    }

    /**
     * Copies the current complaint, applies the tags (request code 4) or the viewers
     * (request code 5) of the request to the copy and triggers the update with it.
     */
    fun applyUpdate(request: ComplaintUpdateRequest?) {
        // If no complaint was stored through setComplaintDetail, the copy is null, so null is
        // posted and updateResponse yields an empty resource.
        editedComplaintDetail = complaintDetail?.copy()
        when (request?.requestCode) {
            // filterNotNull drops null tags, so tags [a, null, b] become [a, b]; any request code
            // other than 4 or 5 posts the copy unchanged.
            4 -> editedComplaintDetail?.tags = request?.tags?.filterNotNull()
            5 -> editedComplaintDetail?.viewers = request?.viewers
        }
        // setValue must be called on the main thread.
        detailTrigger.setValue(editedComplaintDetail)
    }

    fun refreshDetail() {
        // Does nothing until applyUpdate has posted at least one value.
        val currentDetail = detailTrigger.value ?: return
        detailTrigger.setValue(currentDetail)
    }

    fun refreshComplaintId() {
        val currentComplaintId = complaintIdLiveData.value ?: return
        complaintIdLiveData.setValue(currentComplaintId)
    }

    fun refreshMarkAsComplete() {
        val currentAction = markAsCompleteLiveData.value ?: return
        markAsCompleteLiveData.setValue(currentAction)
    }

    fun setComplaintId(complaintId: Long?) {
        // Repeating the current id is ignored, so the detail is not fetched again; use
        // refreshComplaintId to force a reload.
        if (complaintId == complaintIdLiveData.value) return
        complaintIdLiveData.setValue(complaintId)
    }

    fun setComplaintDetail(complaintDetailResponseObject: ComplaintDetailResponseObject?) {
        this.complaintDetail = complaintDetailResponseObject
    }

    fun markAsComplete(complaintId: Long, status: String) {
        val action = ComplaintMarkAsCompleteLiveData(complaintId = complaintId, status = status)
        // An action equal by == to the last one is ignored; refreshMarkAsComplete resends it.
        if (markAsCompleteLiveData.value == action) return
        markAsCompleteLiveData.setValue(action)
    }

    fun getEditedComplaintDetail(): ComplaintDetailResponseObject? = editedComplaintDetail

    fun getRepository(): ComplaintRepository = mComplaintRepository

    fun updatePublishStatus(complaintId: Long,  publishStatus: String): LiveData<Resource<CommonResponse>>{
        return mComplaintRepository.publishComplaint(complaintId,publishStatus)
    }

    fun updateVisibility(complaintId: Long, upvoteStatus: Boolean): LiveData<Resource<CommonResponse>> {
        return mComplaintRepository.upvoteComplaint(complaintId,upvoteStatus)
    }
}
