/*
 * Exposes comment operations for one idea by forwarding each call to IdeaRepository and returning
 * what it returns, and keeps no state besides the repository reference. Adding a comment first
 * packs the text and an optional single attachment into a CommentCreateRequest and then posts it,
 * while listing, editing and deleting pass their ids straight through.
 */
package com.elvavel.app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.provider.IdeaRepository
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class CommentViewModel(ideaRepository: IdeaRepository) : ViewModel() {
    private val repository = ideaRepository

    fun deleteComment(ideaId : Long, commentId : Long) = repository.deleteComment(ideaId,commentId)

    fun addComment(ideaId: Long, comment: String, attachment: AttachmentsItem?): LiveData<Resource<CommentCreateResponse>> {
        val request = CommentCreateRequest()
        with(request) {
            text = comment
            // A null attachment leaves the request's attachments at whatever CommentCreateRequest
            // sets by default; otherwise they become a one-element list.
            if (attachment != null) {
                attachments = listOf(attachment)
            }
        }
        return postComment(ideaId, request)
    }

    fun getComments(ideaId: Long, page: Int?) = repository.getComments(ideaId, page)

    fun updateComment(
        ideaId: Long,
        updatedCommentContentItem: CommentContentItem,
        commentId: Long
    ) = repository.editComment(ideaId, commentId, updatedCommentContentItem)

    private fun postComment(ideaId: Long, request: CommentCreateRequest) =
        repository.createComment(ideaId, request)
}
