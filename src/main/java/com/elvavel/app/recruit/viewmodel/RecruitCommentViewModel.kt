/*
 * Wraps RecruitRepository's comment calls for one application: create, delete, edit and paged
 * fetch. Only createComment does work of its own: it builds a CommentCreateRequest from the text,
 * an optional single attachment and the mentions, then passes it through loadCreateComment. The
 * other methods forward their arguments unchanged. No state is kept between calls, and each method
 * returns the repository's LiveData.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class RecruitCommentViewModel(private val recruitRepository: RecruitRepository) : ViewModel() {

    private fun loadCreateComment(applicationId: String,
                                  commentRequest: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> {
        return recruitRepository.createComment(applicationId, commentRequest)
    }

    fun createComment(applicationId: String, text: String, attachment: AttachmentsItem?, mentions: List<MentionModel>?):
            LiveData<Resource<CommentCreateResponse>> {
        val commentRequest = CommentCreateRequest()
        commentRequest.text = text
        // A null attachment leaves attachments at whatever CommentCreateRequest sets by default; a
        // non-null one becomes a one-element list.
        if (attachment != null) {
            commentRequest.attachments = listOf(attachment)
        }
        // Assigned even when null, so a call without mentions sends null rather than an empty
        // list.
        commentRequest.mentionModels = mentions
        return loadCreateComment(applicationId, commentRequest)
    }

    /**
     * A null commentId is passed on as it is; nothing here checks it.
     */
    fun deleteComment(applicationId: String, commentId: Long?): LiveData<Resource<CommonResponse>> {
        return recruitRepository.deleteComment(applicationId, commentId)
    }

    fun updateComment(applicationId: String, updatedCommentContentItem: CommentContentItem): LiveData<Resource<CommentCreateResponse>> {
        // The comment id is read from the item itself, so the item has to carry the id of the
        // comment being edited.
        return recruitRepository.editComment(applicationId, updatedCommentContentItem.id, updatedCommentContentItem)
    }

    /**
     * The page may be null and is forwarded as is.
     */
    fun getComments(applicationId: String, page: Int?): LiveData<Resource<CommentResponse>> {
        return recruitRepository.getComments(applicationId, page)
    }

}
