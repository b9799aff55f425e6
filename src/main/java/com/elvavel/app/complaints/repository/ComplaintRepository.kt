/*
 * Wraps ComplaintApi so callers pass only complaint-specific values: every method reads the
 * customer id from AppController.instance and supplies a fixed API version. Each method calls
 * getComplaintService on the ServiceFactory for that request and returns its LiveData unchanged,
 * without caching or transformation. create, update, detail, search, delete and all comment calls
 * use "v2.0", while updateStatus, updateComplaintStatus, publishComplaint and upvoteComplaint use
 * "v1.0". Changing a version string affects only the one method that holds it.
 */
package com.elvavel.app.complaints.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.complaints.model.FilterComplaint
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintListResponseObject
import com.elvavel.app.features.complaints.model.createComplain.request.ComplaintCreateRequest
import com.elvavel.app.features.complaints.model.createComplain.response.ComplaintCreateResponse
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponse
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponseObject
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse

class ComplaintRepository(private val serviceProvider: ServiceFactory) {

    fun createComplaint(body: ComplaintCreateRequest?): LiveData<Resource<ComplaintCreateResponse>> {
        return serviceProvider.getComplaintService().createComplaint(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            body = body
        )
    }

    /**
     * A null complaintId or commentId causes Retrofit to throw while building the path.
     */
    fun deleteComment(
        complaintId: Long?,
        commentId: Long?
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getComplaintService().deleteComment(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            complaintId = complaintId,
            commentId = commentId
        )
    }

    fun deleteComplaint(complaintId: Long): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getComplaintService().deleteComplaint(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            complaintId = complaintId
        )
    }

    fun getComments(complaintId: Long?, page: Int): LiveData<Resource<CommentResponse>> {
        // Page size is fixed at 10 and sorting is always by createdOn descending, so callers
        // control only the page number.
        return serviceProvider.getComplaintService().getComments(
            customerId = AppController.instance.customerId,
            complaintId = complaintId,
            page = page,
            size = 10,
            versionId = "v2.0", sort = "createdOn,desc"
        )
    }

    fun getComplaintDetail(complaintId: Long): LiveData<Resource<ComplaintDetailResponse>> {
        return serviceProvider.getComplaintService().getComplaintDetail(
            customerId = AppController.instance.customerId,
            complaintId = complaintId,
            versionId = "v2.0"
        )
    }

    /**
     * Every filter field is forwarded by name; null fields are left out of the query, and the page
     * size is fixed at 10.
     */
    fun searchComplaints(
        page: Int,
        filterComplaint: FilterComplaint
    ): LiveData<Resource<ComplaintListResponseObject>> {
        return serviceProvider.getComplaintService().searchComplaints(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            listType = filterComplaint.listType,
            page = page,
            size = 10,
            sort = filterComplaint.sort,
            status = filterComplaint.status,
            assignedToUserIds = filterComplaint.assignedToUserIds,
            creatorUserIds = filterComplaint.creatorUserIds,
            startDateMills = filterComplaint.startDateMills,
            endDateMills = filterComplaint.endDateMills,
            tags = filterComplaint.tags,
            relevanceType = filterComplaint.relevanceType
        )
    }

    /**
     * Uses "v1.0" and the same URL as updateComplaintStatus, with the status string sent as a path
     * segment.
     */
    fun updateStatus(
        complaintId: Long,
        status: String
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getComplaintService().updateStatus(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            complaintId = complaintId,
            complaintStatus = status
        )
    }

    fun postComment(
        complaintId: Long?,
        body: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>> {
        // A null body makes Retrofit throw instead of posting an empty comment.
        return serviceProvider.getComplaintService().postComment(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            complaintId = complaintId,
            body = body
        )
    }

    fun editComment(
        complaintId: Long?,
        commentId: Long?,
        editCommentRequest: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>> {
        // The edited content is sent as the whole request body.
        return serviceProvider.getComplaintService().editComment(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            complaintId = complaintId,
            commentId = commentId,
            editCommentRequest = editCommentRequest
        )
    }

    fun updateComplaint(
        complaintId: Long?,
        complaintDetail: ComplaintDetailResponseObject?
    ): LiveData<Resource<ComplaintDetailResponse>> {
        // A null complaintId or complaintDetail causes the request to fail before it is sent.
        return serviceProvider.getComplaintService().updateComplaint(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            complaintId = complaintId,
            body = complaintDetail
        )
    }

    fun updateComplaintStatus(
        complaintId: Long, complaintStatus: String
    ): LiveData<Resource<CommonResponse>> {
        // Same endpoint and version as updateStatus; both reach one URL through different
        // ComplaintApi methods.
        return serviceProvider.getComplaintService().updateComplaintStatus(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            complaintId = complaintId,
            complaintStatus = complaintStatus
        )
    }

    fun publishComplaint(
        complaintId: Long,
        publishStatus: String
    ): LiveData<Resource<CommonResponse>> {
        // publishStatus goes into the path unchanged, under "v1.0".
        return serviceProvider.getComplaintService().publishComplaint(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            complaintId = complaintId,
            publishStatus = publishStatus
        )
    }

    fun upvoteComplaint(
        complaintId: Long,
        upvote: Boolean
    ): LiveData<Resource<CommonResponse>> {
        // upvote maps to the value query parameter, so true and false both go to the same PUT.
        return serviceProvider.getComplaintService().upvoteComplaint(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            complaintId = complaintId,
            value = upvote
        )
    }


}
