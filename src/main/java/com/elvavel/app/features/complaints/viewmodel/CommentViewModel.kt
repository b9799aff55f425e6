/*
 * Passes comment reads and writes for a task or complaint straight to ComplaintRepository and
 * returns the repository's LiveData of Resource for the caller to observe. Only adding a comment
 * does extra work, building a CommentCreateRequest from loose arguments before posting it.
 */
package com.elvavel.app.features.complaints.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.complaints.repository.ComplaintRepository
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class CommentViewModel(private val complaintRepository:ComplaintRepository): ViewModel(){

    fun getComments(taskId: Long, page:Int):LiveData<Resource<CommentResponse>>{
        return complaintRepository.getComments(taskId,page)
    }

    /**
     * The request carries the text, anonymity flag and mentions as given, nulls included; a single
     * attachment is wrapped as a one-element list, and with no attachment the attachments field
     * keeps whatever value CommentCreateRequest starts with.
     */
    fun addComment(taskId: Long, text:String?, attachment:AttachmentsItem?, isAnonymous:Boolean?, mentionUsers:List<MentionModel>?):LiveData<Resource<CommentCreateResponse>>{
        var commentCreateRequest=CommentCreateRequest()
        commentCreateRequest.text=text
        commentCreateRequest.isAnonymous=isAnonymous
        if (attachment != null) {
            commentCreateRequest.attachments = listOf(attachment)
        }
        commentCreateRequest.mentionModels=mentionUsers
        return sendComment(taskId,commentCreateRequest)
    }

    private fun sendComment(taskId: Long?,commentCreateRequest: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> {
        return complaintRepository.postComment(taskId, commentCreateRequest)
    }

    fun deleteComment(complaintId: Long?, commentId: Long?): LiveData<Resource<CommonResponse>> {
        return complaintRepository.deleteComment(complaintId,commentId)
    }

    /**
     * The content item's own id is passed separately from commentId, so the repository receives
     * both ids plus the edited item.
     */
    fun updateComment(commentId: Long?, updatedCommentContentItem: CommentContentItem): LiveData<Resource<CommentCreateResponse>> {
        return complaintRepository.editComment(commentId,updatedCommentContentItem.id,updatedCommentContentItem)
    }
}
