/*
 * Wraps the comment endpoints of the comment repository for a post: list a page, create, edit and
 * delete. Each public method returns the repository's LiveData directly, so the caller observes it
 * and this class keeps no state between calls. Creation goes only through addComment, which
 * assembles the request that the private postComment then sends.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.feature.home.repository.CommentRepository
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class CommentViewModel(private val todayHumRepository: CommentRepository) : ViewModel() {
    fun getComments(
        postId: Long?,
        pageNo: Int?
    ): LiveData<Resource<CommentResponse>> {
        return todayHumRepository.getComments(postId, pageNo)
    }

    private fun postComment(
        postId: Long?,
        commentCreateRequest: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>> {
        return todayHumRepository.createComment(postId, commentCreateRequest)
    }

    /**
     * Builds a fresh request on each call. Text is always set, and a single attachment becomes a
     * one-element list. A null attachment leaves that field as constructed, and mentionModels is
     * assigned as given, null included.
     */
    fun addComment(
        postId: Long,
        text: String,
        attachments: AttachmentsItem?,
        mentionModels: List<MentionModel>?
    ): LiveData<Resource<CommentCreateResponse>> {
        val commentCreateRequest = CommentCreateRequest()
        commentCreateRequest.text = text
        if (attachments != null)
            commentCreateRequest.attachments = listOf(attachments)
        commentCreateRequest.mentionModels = mentionModels
        return postComment(postId, commentCreateRequest)
    }

    fun updateComment(
        postId: Long?,
        updatedCommentContentItem: CommentContentItem
    ): LiveData<Resource<CommonResponse>> {
        // The comment id is taken from the edited item itself, and that same item is sent as the
        // body.
        return todayHumRepository.editComment(postId, updatedCommentContentItem.id, updatedCommentContentItem)
    }

    fun deleteComment(
        postId: Long?,
        commentId: Long?
    ): LiveData<Resource<CommonResponse>> {
        return todayHumRepository.deleteComment(postId,commentId)
    }

}
