/*
 * Forwards comment actions on a check-in to HuddleRepository: create, edit, delete, list by page,
 * flag, hide and react. Only creation does work of its own, packing text, anonymity, an optional
 * attachment and mentions into a CommentCreateRequest before the private postComment sends it.
 * Every other method passes its arguments straight to one repository call and returns that
 * LiveData.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class CommentViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    private fun postComment(
        checkInId: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> = huddleRepository.createComment(checkInId, request)

    fun createComment(
        checkInId: Long,
        text: String?,
        setAsAnonymous: Boolean?,
        verifiedResult: AttachmentsItem?,
        mentionModels: List<MentionModel>?
    ): LiveData<Resource<CommentCreateResponse>> {
        val commentCreate = CommentCreateRequest()
        commentCreate.text = text
        commentCreate.isAnonymous = setAsAnonymous
        // A single attachment is wrapped in a one-element list. When verifiedResult is null the
        // attachments field is never assigned, so it keeps the default that CommentCreateRequest
        // gives it.
        if (verifiedResult != null) {
            val attachments = ArrayList<AttachmentsItem>()
            attachments.add(verifiedResult)
            commentCreate.attachments = attachments
        }
        // A null mentionModels is stored as null, not replaced by an empty list.
        commentCreate.mentionModels = mentionModels
        return postComment(checkInId, commentCreate)
    }

    fun deleteComment(commentId: Long?, checkInId: Long?): LiveData<Resource<CommonResponse>> =
        huddleRepository.deleteCheckIn(commentId, checkInId)

    /**
     * The comment id sent to editComment is read from the item itself, so the item must already
     * carry the id of the comment being edited.
     */
    fun updateComment(
        checkInId: Long?,
        updatedCommentContentItem: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>> = huddleRepository.editComment(
        checkInId,
        updatedCommentContentItem.id,
        updatedCommentContentItem
    )

    fun getComments(commentId: Long?, pageNo: Int?): LiveData<Resource<CommentResponse>> =
        huddleRepository.fetchComments(commentId, pageNo)

    /**
     * Flagging and hiding go through fetchSummary and fetchCheckInSummary, with the comment id
     * first and the check-in id second.
     */
    fun flagComment(commentId: Long, checkInId: Long): LiveData<Resource<CommonResponse>> =
        huddleRepository.fetchSummary(commentId, checkInId)

    fun hideComment(commentId: Long, checkInId: Long): LiveData<Resource<CommonResponse>> =
        huddleRepository.fetchCheckInSummary(commentId, checkInId)

    fun reactToComment(id: Long?, emoji: CreateDeleteReaction?): LiveData<Resource<UpdateApiResponse>> =
        huddleRepository.createReaction(id, emoji)

}
