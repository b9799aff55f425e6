/*
 * Declares the Retrofit endpoints of the okr-service backend: objectives (create, read, update,
 * delete, state, alignment, search and list views), their comments, check-ins, followers, goal
 * config search, mentions and dashboard counts. Every URL starts with the versionId and customerId
 * segments, so each call needs both. Retrofit builds the implementation from these annotations:
 * path values fill the braces, non-null query values become parameters, and the annotated body
 * object is sent as the request body. Most methods return LiveData wrapping a Resource. The two
 * search methods ending in Call instead return an RxJava Observable of the bare response.
 */
package com.elvavel.app.features.okr.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.features.okr.model.AlignToObjectiveRequestObject
import com.elvavel.app.features.okr.model.AlignToObjectiveResponseObject
import com.elvavel.app.features.okr.model.AlignedObjectiveResponseObject
import com.elvavel.app.features.okr.model.CheckInRequestBody
import com.elvavel.app.features.okr.model.FollowResponse
import com.elvavel.app.features.okr.model.FollowerModelListItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponse
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ObjectiveCount
import com.elvavel.app.features.okr.model.ObjectiveListResponse
import com.elvavel.app.features.okr.model.OfferFeedBackResponse
import com.elvavel.app.features.okr.model.OkrCheckInResponseObject
import com.elvavel.app.features.okr.model.OkrDashboardCountResponseObject
import com.elvavel.app.features.okr.model.OkrObjectiveSearchResponseObject
import com.elvavel.app.features.okr.model.ToggleObjectiveStateRequestBody
import com.elvavel.app.features.okr.model.UnAlignedObjectiveResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Path values are bound to braces by name, not by argument position, which is why several methods
 * take customerId before versionId while the URL begins with versionId.
 */
interface OkrService {
    /**
     * Sends the whole objective as the PUT body to the objective's own URL, the same URL
     * getObjective reads from.
     */
    @PUT("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}")
    fun updateObjective(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                        @Path("objectiveId") objectiveId: Long,
                        @Body objective: OKRObjectiveDetailResponseObject?
    ): LiveData<Resource<OKRObjectiveDetailResponse>>

    /**
     * size and sort are always sent, but a null page is left out of the query; for example,
     * page=null with size=20 sends only size and sort.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/comment")
    fun getComments(@Path("versionId") versionId: String,
                    @Path("customerId") customerId: Long,
                    @Path("objectiveId") objectiveId: Long?,
                    @Query("page") page: Int?,
                    @Query("size") size: Int,
                    @Query("sort") sort: String): LiveData<Resource<CommentResponse>>

    /**
     * Creates a comment at the same URL that getComments reads, differing only in the HTTP method.
     */
    @POST("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/comment")
    fun createComment(@Path("versionId") versionId: String,
                      @Path("customerId") customerId: Long,
                      @Path("objectiveId") objectiveId: Long?,
                      @Body commentRequest: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>>

    /**
     * Edits one comment identified by id under the objective; only the content item is sent, and
     * the reply is a generic CommonResponse rather than the comment.
     */
    @PUT("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/comment/{id}")
    fun updateComment(@Path("versionId") versionId: String,
                      @Path("customerId") customerId: Long,
                      @Path("objectiveId") objectiveId: Long?,
                      @Path("id") id: Long?,
                      @Body comment: CommentContentItem): LiveData<Resource<CommonResponse>>

    /**
     * HTTP DELETE on the same URL that updateComment writes to, with no body.
     */
    @DELETE("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/comment/{id}")
    fun deleteComment(@Path("versionId") versionId: String,
                      @Path("customerId") customerId: Long,
                      @Path("objectiveId") objectiveId: Long?,
                      @Path("id") id: Long?): LiveData<Resource<CommonResponse>>


    /**
     * POST to the objective collection URL; the reply has the same type as getObjective's
     * response.
     */
    @POST("okr-service/{versionId}/customer/{customerId}/objective")
    fun createObjective(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                        @Body objective: OKRObjectiveDetailResponseObject?): LiveData<Resource<OKRObjectiveDetailResponse>>

    @GET("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}")
    fun getObjective(@Path("versionId") versionId: String, @Path("customerId") customerId: Long, @Path("objectiveId") objectiveId: Long): LiveData<Resource<OKRObjectiveDetailResponse>>

    /**
     * Deletion is a PUT to a /delete sub-path rather than an HTTP DELETE, and it carries no body.
     */
    @PUT("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/delete")
    fun deleteObjective(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                        @Path("objectiveId") objectiveId: Long): LiveData<Resource<CommonResponse>>

    /**
     * page, size and types are always sent; a null query is left out of the request.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/owner/{userId}/objective/search/unaligned")
    fun getUnalignedObjectives(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                                  @Path("userId") userId: Long,
                                  @Query("types") types: String,
                                  @Query("page") page: Int,
                                  @Query("size") size: Int,
                                  @Query("query") query: String?): LiveData<Resource<UnAlignedObjectiveResponse>>

    /**
     * State changes go through a PUT to the objective's /state sub-path, with the change carried
     * in the request body.
     */
    @PUT("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/state")
    fun toggleObjectiveState(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                             @Path("objectiveId") objectiveId: Long, @Body request: ToggleObjectiveStateRequestBody): LiveData<Resource<CommonResponse>>

    /**
     * The alignment URL is keyed by the owner's userId, not by an objective id, so what gets
     * aligned is carried only in the request body.
     */
    @PUT("okr-service/{versionId}/customer/{customerId}/owner/{userId}/objective/align")
    fun alignObjective(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                        @Path("userId") userId: Long,
                        @Body request: AlignToObjectiveRequestObject): LiveData<Resource<AlignToObjectiveResponseObject>>

    /**
     * applicableFor fills a path segment between objective and search, so "x" gives
     * .../objective/x/search; query is dropped when null.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/owner/{userId}/objective/{applicableFor}/search")
    fun getAlignedObjectives(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                             @Path("userId") userId: Long,
                             @Path("applicableFor") applicableFor: String,
                             @Query("query") query: String?): LiveData<Resource<AlignedObjectiveResponseObject>>


    /**
     * Returns an Observable of the bare response instead of LiveData<Resource>, so failures reach
     * the subscriber's error path; query, page and size are non-null and always sent.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/owner/{userId}/objective/search")
    fun searchObjectiveCall(@Path("versionId") versionId: String, @Path("customerId") customerId: Long,
                            @Path("userId") userId: Long,
                            @Query("query") query: String,
                            @Query("page") page: Int,
                            @Query("size") size: Int): Observable<OkrObjectiveSearchResponseObject>


    /**
     * Same URL and parameters as searchGoalConfigCall, but wrapped in LiveData<Resource>. The
     * placeholder is named mCustomerId, and customerId is bound to it by that name. A null page,
     * size or showInactive is omitted, and a Boolean is sent as true or false.
     */
    @GET("okr-service/{versionId}/customer/{mCustomerId}/config/{type}/search")
    fun searchGoalConfigs(@Path("mCustomerId") customerId: Long,
                          @Path("versionId") versionId: String,@Path("type") type: String,
                          @Query("query") query: String, @Query("page") page: Int?,
                          @Query("size") size: Int?,
                          @Query("showInactive") showInactive: Boolean?): LiveData<Resource<GoalConfigWithTypeResponse>>


    /**
     * Same request as searchGoalConfigs, returned as an Observable of the bare response.
     */
    @GET("okr-service/{versionId}/customer/{mCustomerId}/config/{type}/search")
    fun searchGoalConfigCall(@Path("mCustomerId") customerId: Long,
                             @Path("versionId") versionId: String, @Path("type") type: String,
                             @Query("query") query: String, @Query("page") page: Int?,
                             @Query("size") size: Int?,
                             @Query("showInactive") showInactive: Boolean?): Observable<GoalConfigWithTypeResponse>

    /**
     * Each List filter expands into a repeated parameter, e.g. ownerIds=[3, 7] gives
     * ownerIds=3&ownerIds=7, and any null filter is left out; startDate and dueDate are sent as
     * plain Long numbers.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/owner/{ownerId}/objective/list")
    fun getOwnerObjectives(
        @Path("customerId") customerId: Long, @Path("versionId") versionId: String,
        @Path("ownerId") ownerId: Long,
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("ownerIds") ownerIds: List<Long>?, @Query("teamIds") teamIds: List<Long>?,
        @Query("state") state: List<String>?, @Query("sort") sort: String?,
        @Query("isIndividualInvolved") isIndividualInvolved: Boolean?,
        @Query("startDate") startDate: Long?,
        @Query("dueDate") dueDate: Long?,
        @Query("type") type: List<String>?
    ): LiveData<Resource<ObjectiveListResponse>>


    /**
     * Drafts use their own path and a narrower filter set than getOwnerObjectives, with an
     * assignee list in place of ownerIds and teamIds and no isIndividualInvolved flag.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/owner/{ownerId}/objective/draft/list")
    fun getDraftObjectives(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long, @Path("ownerId") ownerId: Long,
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("type") type: List<String>?,
        @Query("assingees") assignees: List<Long>?, @Query("state") state: List<String>?,
        @Query("sort") sort: String?,
        @Query("startDate") startDate: Long?,
        @Query("dueDate") dueDate: Long?): LiveData<Resource<ObjectiveListResponse>>


    /**
     * Takes the same filters as getOwnerObjectives on the reportees path, plus onlyDirectReportees
     * and reporteesObjectives, each sent only when non-null.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/owner/{ownerId}/reportees/objective/list")
    fun getReporteesObjectives(
        @Path("customerId") customerId: Long, @Path("versionId") versionId: String,
        @Path("ownerId") ownerId: Long,
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("ownerIds") ownerIds: List<Long>?, @Query("teamIds") teamIds: List<Long>?,
        @Query("state") state: List<String>?, @Query("sort") sort: String?,
        @Query("isIndividualInvolved") isIndividualInvolved: Boolean?,
        @Query("startDate") startDate: Long?,
        @Query("dueDate") dueDate: Long?,
        @Query("type") type: List<String>?,
        @Query("onlyDirectReportees") onlyDirectReportees: Boolean?,
        @Query("reporteesObjectives") reporteesObjectives: Boolean?
    ): LiveData<Resource<ObjectiveListResponse>>

    /**
     * Keyed by followerId under a follower path; unlike the owner lists, it has no type filter.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/follower/{followerId}/objective/list")
    fun getFollowedObjectives(
        @Path("customerId") customerId: Long, @Path("versionId") versionId: String,
        @Path("followerId") followerId: Long,
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("ownerIds") ownerIds: List<Long>?, @Query("teamIds") teamIds: List<Long>?,
        @Query("state") state: List<String>?, @Query("sort") sort: String?,
        @Query("isIndividualInvolved") isIndividualInvolved: Boolean?,
        @Query("startDate") startDate: Long?,
        @Query("dueDate") dueDate: Long?
    ): LiveData<Resource<ObjectiveListResponse>>

    /**
     * Customer-wide count, with no owner, page or filter parameters.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/objective/count")
    fun getObjectiveCount(
        @Path("customerId") customerId: Long, @Path("versionId") versionId: String
    ): LiveData<Resource<ObjectiveCount>>


    /**
     * Mentions are fetched at customer level; sort, page and size are all required.
     */
    @GET("okr-service/{versionId}/customer/{customerId}/mentions")
    fun getMentions(@Path("versionId") versionId: String,
                    @Path("customerId") customerId: Long,
                    @Query("sort") sort: String,
                    @Query("page") page: Int,
                    @Query("size") size: Int): LiveData<Resource<OfferFeedBackResponse>>

    /**
     * POST to the objective's checkIn sub-path, with the check-in data in the request body.
     */
    @POST("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/checkIn")
    fun checkIn(@Path("versionId") versionId: String,
                @Path("customerId") customerId: Long,
                @Path("objectiveId") objectiveId: Long,
                @Body checkInRequest: CheckInRequestBody?): LiveData<Resource<OkrCheckInResponseObject>>

    @GET("okr-service/{versionId}/customer/{customerId}/okr/dashboard/count")
    fun getDashboardCount(@Path("versionId") versionId: String, @Path("customerId") customerId: Long): LiveData<Resource<OkrDashboardCountResponseObject>>

    /**
     * Following posts a FollowerModelListItem to a customer-level URL, while unfollowObjective is
     * a DELETE that names only the objective id, so the two calls are not mirror images.
     */
    @POST("okr-service/{versionId}/customer/{customerId}/follower")
    fun addFollower(@Path("versionId") versionId: String,
                    @Path("customerId") customerId: Long,
                    @Body follower: FollowerModelListItem): LiveData<Resource<FollowResponse>>

    @DELETE("okr-service/{versionId}/customer/{customerId}/objective/{objectiveId}/unfollow")
    fun unfollowObjective(@Path("versionId") versionId: String,
                          @Path("customerId") customerId: Long,
                          @Path("objectiveId") objectiveId: Long?): LiveData<Resource<CommonResponse>>
}
