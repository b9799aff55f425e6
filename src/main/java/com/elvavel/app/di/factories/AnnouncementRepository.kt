/*
 * Wraps the announcement and comment endpoints so callers pass only ids, pages and bodies. Each
 * method fills in the current customer id from AppController and the fixed version "v1.0", then
 * returns the endpoint's LiveData unchanged. Announcement calls go through the lazily created api
 * field. Comment calls instead ask serviceProvider for its engagement service on each call. Every
 * paged list here requests 10 items per page.
 */
package com.elvavel.app.di.factories

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.announcement.api.AnnouncementApi
import com.elvavel.app.features.announcement.model.common.AnnoucementCommentUpdateResponse
import com.elvavel.app.features.announcement.model.common.AnnouncementFilterParams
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

class AnnouncementRepository(private val serviceProvider: ServiceFactory) {

    public fun markSeen(): LiveData<Resource<CommonResponse>> {
        // The customer id is read at call time, so each request uses whichever customer
        // AppController reports at that moment; no body is sent.
        return api.markSeen(AppController.instance.getCustomerId(), "v1.0")
    }

    /**
     * The reply is typed as the same request body class, so the server's response is parsed into
     * an AnnouncementPostRequestBody.
     */
    public fun postAnnouncement(requestBody: AnnouncementPostRequestBody): LiveData<Resource<AnnouncementPostRequestBody>> {
        return api.postAnnouncement(AppController.instance.getCustomerId(), "v1.0", requestBody)
    }

    public fun deleteAnnouncement(announcementId: Long): LiveData<Resource<CommonResponse>> {
        return api.deleteAnnouncement(AppController.instance.getCustomerId(), "v1.0", announcementId)
    }

    public fun deleteComment(announcementId: Long?, id: Long?): LiveData<Resource<CommonResponse>> {
        // Argument order differs from the announcement calls: version first, then customer id.
        // Both ids fill path placeholders, and Retrofit rejects a null path value when it builds
        // the request.
        return serviceProvider.getEngagementService().deleteComment("v1.0", AppController.instance.getCustomerId(), announcementId, id)
    }

    public fun updateAnnouncement(requestBody: AnnouncementPostRequestBody, announcementId: Long): LiveData<Resource<AnnouncementDetailResponse>> {
        return api.updateAnnouncement(AppController.instance.getCustomerId(), "v1.0", announcementId, requestBody)
    }

    public fun getAnnouncement(announcementId: Long): LiveData<Resource<AnnouncementDetailResponse>> {
        return api.getAnnouncement(AppController.instance.getCustomerId(), "v1.0", announcementId)
    }

    public fun listAnnouncements(
        page: Int,
        filterParams: AnnouncementFilterParams?
    ): LiveData<Resource<AnnouncementListResponse>> {
        // A null filterParams or a null sort leaves sort null, and Retrofit then omits the sort
        // query, e.g. page 2 becomes ?page=2&size=10.
        return api.listAnnouncements(AppController.instance.getCustomerId(), "v1.0", page, 10, filterParams?.sort)
    }

    public fun listComments(announcementId: Long?, page: Int?): LiveData<Resource<CommentResponse>> {
        // Comments come back most recently updated first; the sort value names the field, then the
        // direction.
        return serviceProvider.getEngagementService().listComments("v1.0", AppController.instance.getCustomerId(), announcementId, page, 10, "updatedOn,desc")
    }

    public fun listReactions(announcementId: Long?, reactionRequest: String, page: Int?): LiveData<Resource<EmojiResponse>> {
        // reactionRequest goes out as the reaction query filter, and results are sorted by
        // creation time, newest first.
        return api.listReactions(AppController.instance.getCustomerId(), "v1.0", announcementId, page, 10, "createdOn,desc", reactionRequest)
    }

    /**
     * Returns the injected factory itself, the same one this repository calls.
     */
    public fun getServiceProvider(): ServiceFactory {
        return serviceProvider
    }

    /**
     * Created on first use and then reused for every announcement call; the engagement service
     * returned here is typed as AnnouncementApi.
     */
    private val api: AnnouncementApi by lazy {
         serviceProvider.getEngagementService()
    }

    public fun createComment(actionId: Long?, commentCreateRequest: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>> {
        return serviceProvider.getEngagementService().createComment("v1.0", AppController.instance.getCustomerId(), actionId, commentCreateRequest)
    }

    public fun updateReaction(announcementId: Long?, createDeleteReaction: CreateDeleteReaction?): LiveData<Resource<UpdateApiResponse>> {
        // The reaction object is passed through unchanged and becomes the PUT body.
        return api.updateReaction(AppController.instance.getCustomerId(), "v1.0", announcementId, createDeleteReaction)
    }

    public fun pinAnnouncement(announcementId: Long, pin: Boolean): LiveData<Resource<UpdateApiResponse>> {
        // pin travels as a query flag, e.g. pin=true to pin and pin=false to unpin.
        return api.pinAnnouncement(AppController.instance.getCustomerId(), "v1.0", announcementId, pin)
    }

    public fun editComment(
        actionId: Long?,
        commentId: Long?,
        editCommentRequest: CommentContentItem
    ): LiveData<Resource<AnnoucementCommentUpdateResponse>> {
        // Sends the edited content as the PUT body to the comment identified by actionId and
        // commentId, with the version again placed before the customer id.
        return serviceProvider.getEngagementService().editComment(
            "v1.0", AppController.instance.getCustomerId(),
            actionId, commentId,
            editCommentRequest
        )
    }


}
