/*
 * Declares the Retrofit endpoints for ideas, their upvotes and board links, challenge search and
 * comments, all under ideaex/{versionId}/customer/{customerId}. Retrofit turns each method into
 * one HTTP request: Path arguments are substituted into the template, Query arguments become URL
 * parameters and are left out when null, and a Body argument is serialized by the instance's
 * converter. IdeaRepository supplies the customer id, version and page sizes. Most methods return
 * LiveData of Resource, which needs a matching call adapter on the Retrofit instance, while
 * challenge search returns an RxJava Observable.
 */
package com.elvavel.app.ideate.api

import androidx.lifecycle.LiveData

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.ideate.idea.model.count.IdeaCountResponse
import com.elvavel.app.features.ideate.idea.model.createidea.CreateIdeaRequest
import com.elvavel.app.features.ideate.idea.model.getchallenge.GetChallengeResponse
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.features.ideate.idea.model.getupvoteuserlist.UserUpVoteListResponse
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailRO
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Path names must match the braces in each template exactly, or Retrofit fails when it builds the
 * method.
 */
interface IdeaApi {
    // Idea Apis
    @GET("ideaex/{versionId}/customer/{customerId}/idea/count")
    fun getIdeaCount(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String
    ): LiveData<Resource<IdeaCountResponse>>

    /**
     * The list query values are Iterables, so Retrofit repeats the parameter once per element, for
     * example ideators=1&ideators=2. An empty list adds nothing, and a null list or null filter
     * value is omitted.
     */
    @GET("ideaex/{versionId}/customer/{customerId}/idea")
    fun getIdeas(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("type") type: String?,
        @Query("name") name: String?,
        @Query("endDateMills") endDateMills: Long?,
        @Query("startDateMills") startDateMills: Long?,
        @Query("ideators") ideators: MutableList<Long>?,
        @Query("createdBy") createdBy: MutableList<Long>?,
    ): LiveData<Resource<IdeaListResponse>>

    /**
     * The body is typed as nullable, yet Retrofit throws when a Body argument is null, so callers
     * must pass a request object.
     */
    @POST("ideaex/{versionId}/customer/{customerId}/idea")
    fun createIdea(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Body body: CreateIdeaRequest?
    ): LiveData<Resource<IdeaDetailResponse>>

    /**
     * getIdea, deleteIdea and updateIdea share one path and differ only in the HTTP verb.
     */
    @GET("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}")
    fun getIdea(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaId") ideaId: Long
    ): LiveData<Resource<IdeaDetailResponse>>

    /**
     * DELETE on the idea's own path, with no body.
     */
    @DELETE("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}")
    fun deleteIdea(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaId") ideaId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * The ideaId path value is nullable in the signature, but Retrofit rejects a null path value
     * when it builds the request.
     */
    @PUT("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}")
    fun updateIdea(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaId") outcomeId: Long?,
        @Body ideaDetail: IdeaDetailRO?
    ): LiveData<Resource<IdeaDetailResponse>>

    /**
     * Here customerId and ideaId are also nullable, but both still need values to fill the path; a
     * null pin is simply dropped from the query.
     */
    @POST("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/pin-unpin")
    fun pinIdea(
        @Path("customerId") customerId: Long?,
        @Path("versionId") versionId: String,
        @Path("ideaId") ideaId: Long?,
        @Query("pin") pin: Boolean?
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * A GET on this path lists the upvoting users page by page, while the PUT below records a vote
     * on the same path.
     */
    @GET("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/upvote")
    fun getUpvoteList(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaId") ideaId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
    ): LiveData<Resource<UserUpVoteListResponse>>

    /**
     * The vote direction travels as the upvote query value, not in a body.
     */
    @PUT("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/upvote")
    fun upvoteIdea(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaId") ideaId: Long,
        @Query("upvote") upvote: Boolean
    ): LiveData<Resource<CommonResponse>>

    /**
     * The path puts the ideaboard segment before idea. linkIdeaToBoard uses idea before ideaBoard
     * with different casing; the two are separate endpoints, so neither order should be changed to
     * match the other.
     */
    @PUT("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}/idea/{ideaId}")
    fun shortlistIdea(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") ideaBoardId: Long,
        @Path("ideaId") ideaId: Long,
        @Query("shortlistedValue") shortlistedValue: Boolean
    ): LiveData<Resource<CommonResponse>>

    /**
     * The link flag selects the action at the same path, so one endpoint both adds and removes the
     * link.
     */
    @PUT("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/ideaBoard/{ideaBoardId}")
    fun linkIdeaToBoard(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaId") ideaId: Long,
        @Path("ideaBoardId") ideaBoardId: Long,
        @Query("link") link: Boolean
    ): LiveData<Resource<CommonResponse>>

    // Challenge Apis
    @GET("ideaex/{versionId}/customer/{customerId}/ideaboard/search")
    fun searchChallenges(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("title") title: String?
    ): Observable<GetChallengeResponse>

    // Comment Apis
    @GET("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/comment")
    fun getComments(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("ideaId") ideaId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("sort") sort: String?
    ): LiveData<Resource<CommentResponse>>

    /**
     * Comments here list versionId first, but named path bindings make argument order irrelevant
     * to the URL.
     */
    @POST("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/comment")
    fun createComment(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("ideaId") ideaId: Long,
        @Body body: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * The comment id can be null in the signature, yet it fills a path segment and so must be
     * present. The body is non-null, unlike the create request.
     */
    @PUT("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/comment/{id}")
    fun editComment(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("ideaId") ideaId: Long,
        @Path("id") id: Long?,
        @Body editCommentRequest: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * DELETE on the comment's own path; the id must be non-null to build the URL.
     */
    @DELETE("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/comment/{id}")
    fun deleteComment(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("ideaId") ideaId: Long,
        @Path("id") id: Long?
    ): LiveData<Resource<CommonResponse>>
}
