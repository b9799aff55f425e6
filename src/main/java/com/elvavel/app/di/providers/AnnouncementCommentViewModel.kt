/*
 * Wraps the repository's comment calls for one announcement behind LiveData results that the
 * screen observes. addComment builds the create request from plain text and an optional attachment
 * before handing it to the private postComment. Update, delete and list calls pass straight
 * through to the repository, and this class keeps no state between calls.
 */
package com.elvavel.app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.common.AnnoucementCommentUpdateResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class AnnouncementCommentViewModel(private val announcementRepository: AnnouncementRepository) : ViewModel() {

    private fun postComment(
        announcementId: Long?,
        request: CommentCreateRequest,
    ): LiveData<Resource<CommentCreateResponse>> {
        return announcementRepository.createComment(announcementId, request)
    }

    /**
     * The announcement id is non-null here but nullable in the other methods, which pass their
     * values on to the repository unchanged.
     */
    fun addComment(
        announcementId: Long, text: String, item: AttachmentsItem?,
    ): LiveData<Resource<CommentCreateResponse>> {

        // Attachments are set only when one item is given; otherwise the request keeps whatever
        // default CommentCreateRequest has.
        val request = CommentCreateRequest().apply {
            this.text = text
            if (item != null) {
                this.attachments = listOf(item)
            }
        }

        return postComment(announcementId, request)
    }

    fun deleteComment(
        announcementId: Long?,
        commentId: Long?,
    ): LiveData<Resource<CommonResponse>> {
        return announcementRepository.deleteComment(announcementId, commentId)
    }


    /**
     * The comment id is read from the edited item, so the item must carry the id of the comment
     * being replaced.
     */
    fun updateComment(
        announcementId: Long?,
        updatedCommentContentItem: CommentContentItem,
    ): LiveData<Resource<AnnoucementCommentUpdateResponse>> {
        return announcementRepository.editComment(
            announcementId,
            updatedCommentContentItem.id,
            updatedCommentContentItem,
        )
    }

    /**
     * Page is forwarded as given, including null, to the repository's list call.
     */
    fun getComments(
        announcementId: Long?,
        page: Int?,
    ): LiveData<Resource<CommentResponse>> {

        return announcementRepository.listComments(announcementId, page)

    }
}
