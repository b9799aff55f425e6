/*
 * Declares the Retrofit endpoints for announcements, their reactions and their comments, all under
 * announcement/{versionId}/customer/{customerId}. Retrofit fills each placeholder from the @Path
 * argument with the same name and appends @Query arguments to the URL. Every method returns a
 * LiveData of Resource rather than a plain response. The four comment endpoints take the version
 * first and name the customer placeholder mCustomerId, while the others take the customer id
 * first.
 */
package com.elvavel.app.features.announcement.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.announcement.model.common.AnnoucementCommentUpdateResponse
import com.elvavel.app.features.announcement.model.detail.AnnouncementDetailResponse
import com.elvavel.app.features.announcement.model.emoji.EmojiResponse
import com.elvavel.app.features.announcement.model.list.AnnouncementListResponse
import com.elvavel.app.features.announcement.model.postannouncement.AnnouncementPostRequestBody
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AnnouncementApi {
    /**
     * Paged list: customerId 5, version v1.0, page 0, size 10 and a null sort build
     * announcement/v1.0/customer/5/announcement/list?page=0&size=10, since Retrofit drops null
     * query values.
     */
    @GET("announcement/{versionId}/customer/{customerId}/announcement/list")
    fun listAnnouncements(
        @Path(
            "customerId"
        ) customerId: Long, @Path(
            "versionId"
        ) versionId: String?, @Query(
            "page"
        ) page: Int, @Query(
            "size"
        ) pageSize: Int, @Query(
            "sort"
        ) sort: String?
    ): LiveData<Resource<AnnouncementListResponse>>

    /**
     * Same path as delete and update; only the HTTP method tells fetching, replacing and removing
     * apart.
     */
    @GET("announcement/{versionId}/customer/{customerId}/announcement/{announcementId}")
    fun getAnnouncement(
        @Path(
            "customerId"
        ) customerId: Long, @Path(
            "versionId"
        ) versionId: String?, @Path(
            "announcementId"
        ) announcementId: Long
    ): LiveData<Resource<AnnouncementDetailResponse>>

    /**
     * Shares its path with get and update, so the DELETE method alone selects removal.
     */
    @DELETE("announcement/{versionId}/customer/{customerId}/announcement/{announcementId}")
    fun deleteAnnouncement(
        @Path(
            "customerId"
        ) customerId: Long, @Path(
            "versionId"
        ) versionId: String?, @Path(
            "announcementId"
        ) announcementId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * Sends the body by PUT to the single announcement path and parses the reply as a detail
     * response.
     */
    @PUT("announcement/{versionId}/customer/{customerId}/announcement/{announcementId}")
    fun updateAnnouncement(
        @Path(value = "customerId") customerId: Long, @Path(
            "versionId"
        ) versionId: String?, @Path(
            "announcementId"
        ) announcementId: Long, @Body requestBody: AnnouncementPostRequestBody?
    ): LiveData<Resource<AnnouncementDetailResponse>>

    /**
     * Posts to the collection path, which has no id; the reply is parsed as the request body type.
     */
    @POST("announcement/{versionId}/customer/{customerId}/announcement")
    fun postAnnouncement(
        @Path(value = "customerId") customerId: Long, @Path(
            "versionId"
        ) versionId: String?, @Body requestBody: AnnouncementPostRequestBody?
    ): LiveData<Resource<AnnouncementPostRequestBody>>

    @GET("announcement/{versionId}/customer/{customerId}/announcement/{announcementId}/reaction/user/list")
    fun listReactions(
        @Path(
            "customerId"
        ) customerId: Long?, @Path(
            "versionId"
        ) versionId: String?, @Path(
            "announcementId"
        ) recognizeId: Long?, @Query(
            "page"
        ) page: Int?, @Query(
            "size"
        ) size: Int?, @Query(
            "sort"
        ) sort: String?,
        @Query("reaction") reactionType: String?
    ): LiveData<Resource<EmojiResponse>>

    /**
     * PUT with no body, so only the customer and version in the path identify what is marked seen.
     */
    @PUT("announcement/{versionId}/customer/{customerId}/seen")
    fun markSeen(
        @Path(
            "customerId"
        ) customerId: Long?, @Path(
            "versionId"
        ) versionId: String?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Sends the reaction object by PUT to the announcement's reaction path.
     */
    @PUT("announcement/{versionId}/customer/{customerId}/announcement/{announcementId}/reaction")
    fun updateReaction(@Path(value = "customerId") customerId: Long
                       , @Path("versionId") versionId: String?
                       , @Path(value = "announcementId") announcementId: Long?
                       , @Body createDeleteReaction: CreateDeleteReaction?): LiveData<Resource<UpdateApiResponse>>


    /**
     * Pins or unpins by POST with pin as a query, e.g. .../pin-unpin?pin=false; a null pin drops
     * the query.
     */
    @POST("announcement/{versionId}/customer/{customerId}/announcement/{announcementId}/pin-unpin")
    fun pinAnnouncement(@Path(value = "customerId") customerId: Long?
                        , @Path("versionId") versionId: String?
                        , @Path(value = "announcementId") announcementId: Long?
                        , @Query(value = "pin") pin: Boolean?): LiveData<Resource<UpdateApiResponse>>

    @POST("announcement/{versionId}/customer/{mCustomerId}/announcement/{announcementId}/comment")
    fun createComment(@Path("versionId") versionId: String?, @Path(
        "mCustomerId") customerId: Long, @Path("announcementId") actionId: Long?, @Body requestBody: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>>

    /**
     * Removes comment id under announcement actionId. Both fill path placeholders, so neither may
     * be null when the request is built.
     */
    @DELETE("announcement/{versionId}/customer/{mCustomerId}/announcement/{announcementId}/comment/{id}")
    fun deleteComment(@Path("versionId") versionId: String?, @Path("mCustomerId") customerId: Long, @Path("announcementId") actionId: Long?, @Path("id") id: Long?): LiveData<Resource<CommonResponse>>

    /**
     * size is a non-null Int, unlike page and sort, so it always appears in the query.
     */
    @GET("announcement/{versionId}/customer/{mCustomerId}/announcement/{announcementId}/comment")
    fun listComments(@Path("versionId") versionId: String?, @Path("mCustomerId") customerId: Long, @Path("announcementId") actionId: Long?, @Query("page") page: Int?, @Query("size") size: Int, @Query("sort") sort: String?): LiveData<Resource<CommentResponse>>

    /**
     * Sends the edited content by PUT to one comment and parses the reply as an update response.
     */
    @PUT("announcement/{versionId}/customer/{mCustomerId}/announcement/{announcementId}/comment/{id}")
    fun editComment(@Path("versionId") versionId: String?, @Path(
        "mCustomerId") customerId: Long, @Path("announcementId") actionId: Long?, @Path("id") id: Long?, @Body updateRequest: CommentContentItem?): LiveData<Resource<AnnoucementCommentUpdateResponse>>

}
