/*
 * Retrofit interface declaring the complaint-box endpoints for complaints (create, update, status,
 * publish, search, detail, delete, upvote) and for their comments. Every URL carries a versionId
 * and a customerId path segment filled from parameters, and every method returns
 * LiveData<Resource<...>>, which needs a matching call adapter registered where the service is
 * built. Each @Path name must equal its placeholder in the URL template exactly, or Retrofit
 * rejects the method when the service is created.
 */
package com.elvavel.app.complaints.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintListResponseObject
import com.elvavel.app.features.complaints.model.createComplain.request.ComplaintCreateRequest
import com.elvavel.app.features.complaints.model.createComplain.response.ComplaintCreateResponse
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponse
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponseObject
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.PUT

interface ComplaintApi {

    /**
     * A null body makes Retrofit throw when building the request instead of sending an empty one.
     */
    @POST("complaint-box/{versionId}/customer/{customerId}/complaint")
    fun createComplaint(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Body body: ComplaintCreateRequest?
    ): LiveData<Resource<ComplaintCreateResponse>>

    @PUT("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}")
    fun updateComplaint(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Body body: ComplaintDetailResponseObject?
    ): LiveData<Resource<ComplaintDetailResponse>>

    /**
     * Resolves to the same URL as updateComplaintStatus; only the placeholder name mCustomerId,
     * the parameter order and the nullable complaintId differ.
     */
    @PUT("complaint-box/{versionId}/customer/{mCustomerId}/complaint/{complaintId}/status/{complaintStatus}")
    fun updateStatus(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Path("complaintStatus") complaintStatus: String
    ): LiveData<Resource<CommonResponse>>

    /**
     * The complaintStatus string is placed directly into the path.
     */
    @PUT("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/status/{complaintStatus}")
    fun updateComplaintStatus(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("complaintId") complaintId: Long,
        @Path("complaintStatus") complaintStatus: String
    ): LiveData<Resource<CommonResponse>>

    /**
     * publishStatus becomes the last path segment as given.
     */
    @PUT("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/publish/{publishStatus}")
    fun publishComplaint(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("complaintId") complaintId: Long,
        @Path("publishStatus") publishStatus: String
    ): LiveData<Resource<CommonResponse>>

    /**
     * Null query values are left out of the URL, and each list is sent as repeated parameters, for
     * example tags=3&tags=7, with null list elements skipped.
     */
    @GET("complaint-box/{versionId}/customer/{customerId}/complaint/search")
    fun searchComplaints(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("listType") listType: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("status") status: String?,
        @Query("assignedToUserIds") assignedToUserIds: List<Long?>?,
        @Query("creatorUserIds") creatorUserIds: List<Long?>?,
        @Query("endDateMills") endDateMills: Long?,
        @Query("startDateMills") startDateMills: Long?,
        @Query("tags") tags: List<Long?>?,
        @Query("relevanceType") relevanceType: String?
    ): LiveData<Resource<ComplaintListResponseObject>>

    /**
     * versionId is nullable here, yet a null path value still fails when the request is built.
     */
    @GET("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}")
    fun getComplaintDetail(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("complaintId") complaintId: Long
    ): LiveData<Resource<ComplaintDetailResponse>>

    @DELETE("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}")
    fun deleteComplaint(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("complaintId") complaintId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * The flag is sent as a query parameter, value=true or value=false, on a PUT with no body.
     */
    @PUT("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/upvote")
    fun upvoteComplaint(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("complaintId") complaintId: Long,
        @Query("value") value: Boolean
    ): LiveData<Resource<CommonResponse>>


    /**
     * page, size and sort are non-null, so these three query parameters are always present.
     */
    @GET("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/comment")
    fun getComments(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): LiveData<Resource<CommentResponse>>

    @POST("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/comment")
    fun postComment(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Body body: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * The edit body is a CommentContentItem, while the response uses the same type as postComment.
     */
    @PUT("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/comment/{commentId}")
    fun editComment(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Path("commentId") commentId: Long?,
        @Body editCommentRequest: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * Both ids are nullable, but either being null fails when Retrofit builds the path.
     */
    @DELETE("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/comment/{commentId}")
    fun deleteComment(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Path("commentId") commentId: Long?
    ): LiveData<Resource<CommonResponse>>

}
