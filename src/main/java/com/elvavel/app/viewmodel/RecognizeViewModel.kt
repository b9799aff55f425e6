/*
 * Drives the recognition feed by paging recognitions with optional filters, adding comments and
 * setting reactions, all through the dashboard repository. Comment creation follows the same steps
 * as the home feed but submits through createCommentV4. It listens for recognition-module
 * notifications.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.RecognizeFilterParam
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class RecognizeViewModel(private val homePageRepository: DashboardRepository) :
    NotificationViewModel() {

    override val moduleNames: List<String> = listOf(
        "GLOBAL_RECOGNITION_MODULE"
    )

    fun createComment(
        id: Long,
        text: String,
        item: AttachmentsItem? = null
    ): LiveData<Resource<CommentCreateResponse>> {
        // The text is always set. The attachments list holds the single item only when one is
        // passed; otherwise the request keeps its default value.
        val commentCreateRequest = CommentCreateRequest().apply {
            this.text = text
            item?.let {
                this.attachments = listOf(it)
            }
        }
        return submitComment(id, commentCreateRequest)
    }

    private fun submitComment(
        id: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> {
        return homePageRepository.createCommentV4(id, request)
    }

    fun getRecognitions(
        page: Int,
        param: RecognizeFilterParam?
    ): LiveData<Resource<RecognizeResponse>> {
        // The page size is fixed at 4. The param may be null and is passed through as is.
        val pageSize = 4
        return homePageRepository.getRecognitions(page, param, pageSize)
    }

    /**
     * Unlike the comment and list calls, this returns the repository's UpdateApiResponse LiveData
     * without a Resource wrapper, so observers receive the response type directly.
     */
    fun updateReaction(
        recognitionId: Long?,
        reaction: CreateDeleteReaction
    ): LiveData<UpdateApiResponse> {
        return homePageRepository.createReaction(
            recognitionId,
            reaction
        )
    }
}
