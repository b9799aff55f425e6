/*
 * Lists, adds, edits and deletes comments on an objective through the repository. addComment
 * builds a CommentCreateRequest from the text plus an optional attachment and mentions, then hands
 * it to the private postComment, which sends it. The other methods pass their ids through as
 * given, nullable ids included.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class TaskCommentViewModel(mOkrRepository: ObjectiveRepository) : ViewModel() {

    private val repository: ObjectiveRepository = mOkrRepository

    fun getComments(id: Long?, page: Int?): LiveData<Resource<CommentResponse>> {

        return repository.getComments(id, page)

    }

    fun addComment(
        id: Long,
        text: String?,
        item: AttachmentsItem? = null,
        list: List<MentionModel>? = null
    ): LiveData<Resource<CommentCreateResponse>> {
        val request = CommentCreateRequest()

        request.text = text
        // A single attachment becomes a one-item list. When item is null, attachments keeps
        // whatever CommentCreateRequest sets by default.
        item?.let {
            request.attachments = listOf(it)
        }
        // Mentions are set only when a list is given: null leaves the request's default, while an
        // empty list is sent as empty.
        list?.let {
            request.mentionModels = it
        }

        return postComment(id, request)

    }

    private fun postComment(
        id: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> {
        return repository.createComment(id, request)

    }

    fun deleteComment(id: Long?, commentId: Long?): LiveData<Resource<CommonResponse>> {
        return repository.deleteComment(id, commentId)
    }

    fun updateComment(
        id: Long?,
        updatedCommentContentItem: CommentContentItem
    ): LiveData<Resource<CommonResponse>> {
        // The comment id is read from the edited item, and the same item is sent as the request
        // body, so it must carry both the id and the new content.
        return repository.updateComment(
            objectiveId = id,
            commentId = updatedCommentContentItem.id,
            editCommentRequest = updatedCommentContentItem
        )
    }

}
