/*
 * Loads pages of recognitions for a list screen, filtered by an optional RecognizeFilterParam,
 * through RecognizeRepository. It also posts comments and toggles reactions from that list. The
 * recognitions field holds the LiveData from the latest page request, and getRecognitions
 * refreshes it on each call.
 */
package com.elvavel.app.features.recognize.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.recognize.data.RecognizeRepository
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.RecognizeFilterParam
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class RecognizeListViewModel(
    private val recognizeRepository: RecognizeRepository
) : ViewModel() {

    private var recognitions: LiveData<Resource<RecognizeResponse>>? = null

    private fun fetchRecognitions(page: Int, param: RecognizeFilterParam?) {
        recognitions = recognizeRepository.getRecognitions(
            page,
            param
        )
    }

    private fun postComment(
        id: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> {
        return recognizeRepository.createComment(id, request)
    }

    /**
     * Wraps the text in a new CommentCreateRequest, adding the attachment as a one-element list
     * when one is given.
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

    /**
     * Every call replaces recognitions with the repository's LiveData for this page and filter. A
     * caller still observing an earlier return value therefore does not receive later pages.
     */
    fun getRecognitions(page: Int, param: RecognizeFilterParam?): LiveData<Resource<RecognizeResponse>>? {
        if (recognitions == null) recognitions = MutableLiveData()
        fetchRecognitions(page, param)
        return recognitions
    }

    fun updateReaction(id: Long?, reaction: CreateDeleteReaction?): LiveData<UpdateApiResponse> {
        return recognizeRepository.toggleReaction(id, reaction)
    }
}
