/*
 * Backs the detail screen of a single recognition by forwarding detail, comment and reaction calls
 * to RecognizeRepository, with no state kept between calls. addComment builds the comment request
 * from text and an optional attachment. updateReaction returns the repository's LiveData of
 * UpdateApiResponse directly, not wrapped in Resource.
 */
package com.elvavel.app.features.recognize.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.recognize.data.RecognizeRepository
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.getRecognitionItem.RecognizeDetailResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class RecognizeDetailViewModel(
    private val recognizeRepository: RecognizeRepository
) : ViewModel() {

    private fun postComment(
        id: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> {
        return recognizeRepository.createComment(id, request)
    }

    /**
     * attachment defaults to null, so a text-only comment can be posted with two arguments; a
     * given attachment is sent as a one-element list.
     */
    fun addComment(
        id: Long,
        text: String,
        attachment: AttachmentsItem? = null
    ): LiveData<Resource<CommentCreateResponse>> {
        val request = CommentCreateRequest()
        request.text = text
        if (attachment != null) {
            request.attachments = listOf(attachment)
        }
        return postComment(id, request)
    }

    fun fetchRecognitionDetail(id: Long?): LiveData<Resource<RecognizeDetailResponse>> {
        return recognizeRepository.getRecognitionDetail(id)
    }

    fun updateReaction(id: Long?, reaction: CreateDeleteReaction?): LiveData<UpdateApiResponse> {
        return recognizeRepository.toggleReaction(id, reaction)
    }
}
