/*
 * Declares the Retrofit endpoints for one daily hum event and its comments: fetching the event
 * detail, paging through comments, and creating, editing and deleting them, plus putting a
 * reaction on the event. Every path starts with dailyhum-service, a version segment and a customer
 * id, which callers fill in. The five methods other than reactToEvent return LiveData of a
 * Resource, which Retrofit can only produce through a call adapter registered on its builder.
 * reactToEvent returns a plain Call that the caller must enqueue or execute itself.
 */
package com.elvavel.app.feature.home.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.homepage.model.DailyHumEventDetail
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DailyHumCommentApi {

    @GET("dailyhum-service/{versionId}/customer/{customerId}/user/dailyhumEvent/{dailyhumEventId}")
    fun getDailyHumEventDetail(@Path("versionId") versionId: String,
                               @Path("customerId") customerId: Long,
                               @Path("dailyhumEventId") dailyhumEventId: Long?,
                               @Query("timeZone") timeZone: Long,
                               @Query("skipComment") skipComment: Boolean)
            : LiveData<Resource<DailyHumEventDetail>>

    @GET("dailyhum-service/{versionId}/customer/{mCustomerId}/dailyhum/{todayHumID}/comment")
    fun getComments(@Path("versionId") version: String,
                    @Path("mCustomerId") customerId: Long,
                    @Path("todayHumID") id: Long?,
                    @Query("page") pageNumber: Int?,
                    @Query("size") size: Int,
                    @Query("sort") sortBy: String)
            : LiveData<Resource<CommentResponse>>

    @DELETE("dailyhum-service/{versionId}/customer/{mCustomerId}/dailyhum/{todayHumID}/comment/{id}")
    fun deleteComment(@Path("versionId") version: String,
                      @Path("mCustomerId") customerId: Long,
                      @Path("todayHumID") todayHumId: Long?,
                      @Path("id") commentId: Long?): LiveData<Resource<CommonResponse>>

    @PUT("dailyhum-service/{versionId}/customer/{mCustomerId}/dailyhum/{todayHumID}/comment/{id}")
    fun editComment(@Path("versionId") version: String,
                    @Path("mCustomerId") customerId: Long,
                    @Path("todayHumID") todayHumId: Long?,
                    @Path("id") commentId: Long?,
                    @Body editCommentRequest: CommentContentItem): LiveData<Resource<CommonResponse>>

    @POST("dailyhum-service/{versionId}/customer/{mCustomerId}/dailyhum/{todayHumID}/comment")
    fun createComment(@Path("versionId") version: String,
                      @Path("mCustomerId") customerId: Long,
                      @Path("todayHumID") todayHumId: Long?,
                      @Body request: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>>

    /**
     * customerId comes before versionId here, unlike the other methods, so callers that pass
     * arguments by position would swap them; the repository passes them by name.
     */
    @PUT("dailyhum-service/{versionId}/customer/{mCustomerId}/dailyhumEvent/{dailyhumEventId}/reaction")
    fun reactToEvent(@Path("mCustomerId") customerId: Long?,
                     @Path("versionId") version: String,
                     @Path("dailyhumEventId") dailyhumEventId: Long?,
                     @Body reaction: CreateDeleteReaction?): Call<UpdateApiResponse>

}
