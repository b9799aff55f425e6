/*
 * Declares the Retrofit endpoints for recognitions, their categories, reactions, reacting users
 * and comments, all under the odin/{versionId}/customer/{mCustomerId} prefix. Every method except
 * updateReaction returns LiveData<Resource<…>>, which Retrofit can produce only through a call
 * adapter registered on its instance; updateReaction returns a plain Call that the caller must
 * execute or enqueue. Path values are matched by name, so the argument order, which differs
 * between methods, changes only how callers pass them, not the URL. Retrofit leaves null query
 * values out of the URL, but a null path value throws IllegalArgumentException when the call is
 * built.
 */
package com.elvavel.app.features.recognize.api

import androidx.lifecycle.LiveData

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateRequest
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateResponse
import com.elvavel.app.features.recognize.model.EmojiDetailRecognize.EmojiUserResponse
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponse
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponse
import com.elvavel.app.features.recognize.model.getRecognitionItem.RecognizeDetailResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RecognizeApi {

    /**
     * Here versionId comes before mCustomerId, unlike createRecognition.
     */
    @GET("odin/{versionId}/customer/{mCustomerId}/recognition/category")
    fun getRecognitionCategories(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long
    ): LiveData<Resource<RecognitionCategoryResponse>>

    /**
     * Positional callers must pass the customer id first, then the version, then the request body.
     */
    @POST("odin/{versionId}/customer/{mCustomerId}/recognition")
    fun createRecognition(
        @Path("mCustomerId") mCustomerId: Long,
        @Path("versionId") versionId: String,
        @Body createProjectRequest: RecognizeCreateRequest
    ): LiveData<Resource<RecognizeCreateResponse>>

    /**
     * recognitionId is nullable in the signature, but a null value throws when Retrofit builds the
     * request.
     */
    @GET("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}")
    fun getRecognitionDetail(
        @Path("mCustomerId") mCustomerId: Long,
        @Path("versionId") versionId: String,
        @Path("recognitionId") taskId: Long?
    ): LiveData<Resource<RecognizeDetailResponse>>

    /**
     * Null filters are omitted, and each list becomes a repeated query key, so categoryIds [1, 2]
     * sends categoryIds=1&categoryIds=2.
     */
    @GET("odin/{versionId}/customer/{mCustomerId}/recognition")
    fun getRecognitions(
                        @Path("mCustomerId") mCustomerId: Long,
                        @Path("versionId") versionId: String,
                        @Query("page") page: Int?,
                        @Query("size") size: Int?,
                        @Query("sort") sort: String?,
                        @Query("recognizeeIds") recognizeeIds: List<Long>?,
                        @Query("recognitionType") recognitionType: String?,
                        @Query("recognizerIds") recognizerIds: List<Long>?,
                        @Query("recognizeeLocationIds") recognizeeLocationIds: List<Long>?,
                        @Query("createdOnStart") createdOnStart: Long?,
                        @Query("createdOnEnd") createdOnEnd: Long?,
                        @Query("reportingManagerIds") reportingManagerIds: List<Long>?,
                        @Query("categoryIds") categoryIds: List<Long>?,): LiveData<Resource<RecognizeResponse>>
    /**
     * Sends the whole RecognizeListItem as the body to the recognition addressed by recognitionId.
     */
    @PUT("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}")
    fun updateRecognition(
        @Path("mCustomerId") mCustomerId: Long?,
        @Path("versionId") versionId: String,
        @Path("recognitionId") recognitionId: Long?,
        @Body responseObject: RecognizeListItem?
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * Returns an unwrapped Call, so the caller handles the response or failure directly.
     */
    @PUT("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/reaction")
    fun updateReaction(
        @Path("mCustomerId") mCustomerId: Long?,
        @Path("versionId") versionId: String,
        @Path("recognitionId") recognitionId: Long?,
        @Body responseObject: CreateDeleteReaction?
    ): Call<UpdateApiResponse>

    /**
     * Sends the reaction in a PUT body together with page and size; a null page or size is left
     * out of the query.
     */
    @PUT("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/reaction/user")
    fun getReactionUsers(
        @Path("mCustomerId") mCustomerId: Long?,
        @Path("versionId") versionId: String,
        @Path("recognitionId") recognitionId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Body responseObject: CreateDeleteReaction?
    ): LiveData<Resource<EmojiUserResponse>>

    /**
     * The new comment is sent as the JSON body to the recognition given by recognitionId.
     */
    @POST("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/comment")
    fun postComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("recognitionId") recognitionId: Long?,
        @Body comment: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * size and sort are non-null and always sent, while a null page is omitted.
     */
    @GET("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/comment")
    fun getComments(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("recognitionId") taskId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): LiveData<Resource<CommentResponse>>

    /**
     * Replaces the content of the comment given by id under the given recognition.
     */
    @PUT("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/comment/{id}")
    fun updateComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("recognitionId") taskId: Long?,
        @Path("id") commentId: Long?,
        @Body comment: CommentContentItem
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * Returns CommonResponse, whereas updateComment returns UpdateApiResponse.
     */
    @DELETE("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/comment/{id}")
    fun deleteComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("recognitionId") taskId: Long?,
        @Path("id") commentId: Long?
    ): LiveData<Resource<CommonResponse>>

}
