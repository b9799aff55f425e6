/*
 * A thin ViewModel that forwards comment create, delete, update and paged fetch calls to
 * TaskRepository and returns the repository's LiveData of Resource unchanged. Only createComment
 * builds anything itself: it packs the text and an optional attachment into a CommentCreateRequest
 * and passes it to sendComment. No state is kept between calls, so they can be made in any order.
 */
package com.elvavel.app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.resource.Resource

class CommentViewModel(private val taskRepository: TaskRepository) : ViewModel() {

    /**
     * The attachment list is set only when an attachment is given, so one comment carries at most
     * one attachment. With null, request.attachments keeps whatever CommentCreateRequest starts
     * with.
     */
    fun createComment(id: Long, text: String, fileAttachments: AttachmentsItem?): LiveData<Resource<CommentCreateResponse>> {
        val request = CommentCreateRequest()
        request.text = text
        if (fileAttachments != null)
            request.attachments = listOf(fileAttachments)
        return sendComment(id, request)
    }

    /**
     * taskId is nullable here, although createComment always passes a non-null Long; the value
     * goes to the repository as is.
     */
    private fun sendComment(taskId: Long?, commentCreateRequest: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> {
        return taskRepository.createComment(taskId, commentCreateRequest)
    }

    fun deleteComment(id: Long?, commentId: Long?): LiveData<Resource<CommonResponse>> {
        return taskRepository.deleteComment(id, commentId)
    }

    /**
     * The comment id comes from commentById itself, so the item passed in is both the key and the
     * new body.
     */
    fun updateComment(id: Long?, commentById: CommentContentItem): LiveData<Resource<UpdateApiResponse>> {

        return taskRepository.updateComment(id, commentById.id, commentById)
    }

    /**
     * No page state is kept here, so the caller tracks which pageNum to ask for next.
     */
    fun fetchComments(id: Long?, pageNum: Int?): LiveData<Resource<CommentResponse>> {
        return taskRepository.getComments(id, pageNum)
    }
}
