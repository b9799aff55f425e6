/*
 * Gives the UI comment operations on a recognition by forwarding each call to RecognizeRepository
 * and returning its LiveData of Resource results. It keeps no state of its own. addComment is the
 * only method that builds a request: it wraps the text and an optional attachment and passes them
 * to the private postComment.
 */
package com.elvavel.app.features.recognize.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.recognize.data.RecognizeRepository
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class CommentViewModel(private val recognizeRepository: RecognizeRepository) : ViewModel() {

    private fun postComment(
        id: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> {
        return recognizeRepository.createComment(id, request)
    }

    fun addComment(
        id: Long,
        text: String,
        attachment: AttachmentsItem?
    ): LiveData<Resource<CommentCreateResponse>> {
        // Attachments stay unset when none is given; otherwise the single attachment is sent as a
        // one-element list.
        val request = CommentCreateRequest()
        request.text = text
        if (attachment != null) {
            request.attachments = listOf(attachment)
        }
        return postComment(id, request)
    }

    fun deleteComment(rId: Long?, cId: Long?): LiveData<Resource<CommonResponse>> {
        return recognizeRepository.deleteComment(rId, cId)
    }

    fun updateComment(
        rId: Long?,
        updatedCommentContentItem: CommentContentItem
    ): LiveData<Resource<UpdateApiResponse>> {
        // The comment id is taken from the edited item itself, so callers must pass an item whose
        // id is set.
        return recognizeRepository.updateComment(
            rId,
            updatedCommentContentItem.id,
            updatedCommentContentItem
        )
    }
    fun fetchComments(
        taskId: Long?, page: Int?
    ): LiveData<Resource<CommentResponse>> {
        // The page number is passed through unchanged, so the caller keeps track of paging.
        return recognizeRepository.getComments(
            taskId, page
        )
    }

}
