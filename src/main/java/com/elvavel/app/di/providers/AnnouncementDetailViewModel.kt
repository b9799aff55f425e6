/*
 * Backs the announcement detail screen with single repository calls, each returning LiveData that
 * the view observes. It loads the announcement, marks content seen, changes reactions, pins or
 * unpins, deletes, and posts comments. Comment posting builds a CommentCreateRequest from text and
 * an optional attachment before the private postComment sends it. No state is held between calls.
 */
package com.elvavel.app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.detail.AnnouncementDetailResponse
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class AnnouncementDetailViewModel(private val announcementRepository: AnnouncementRepository): ViewModel() {
    fun getAnnouncementDetail(announcementId: Long): LiveData<Resource<AnnouncementDetailResponse>> {
        return announcementRepository.getAnnouncement(announcementId)
    }

    /**
     * Delegates to markSeen; despite its name, it loads nothing.
     */
    fun loadAll() = announcementRepository.markSeen()

    private fun postComment(announcementId: Long?, request: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> {
        return announcementRepository.createComment(announcementId, request)
    }

    /**
     * The reaction object is nullable and is forwarded as is; what a null means is left to the
     * repository.
     */
    fun updateReaction(
        id: Long,
        updatedReaction: CreateDeleteReaction?
    ): LiveData<Resource<UpdateApiResponse>> {
        return announcementRepository.updateReaction(
           id,
            updatedReaction,
        )
    }

    // Deletes the announcement itself
    fun deleteComment(announcementId: Long): LiveData<Resource<CommonResponse>> = announcementRepository.deleteAnnouncement(announcementId)

    /**
     * Only a non-null attachment is wrapped in a single-element list; a null one leaves
     * attachments at the request's default.
     */
    fun addComment(
        announcementId: Long,
        text: String,
        item: AttachmentsItem? = null
    ): LiveData<Resource<CommentCreateResponse>> {

        val request = CommentCreateRequest().apply {
            this.text = text
            if (item != null) {
                this.attachments = listOf(item)
            }
        }

        return postComment(announcementId, request)
    }

    // Pins or unpins the announcement
    fun toggleReaction(announcementId: Long, isPinned: Boolean): LiveData<Resource<UpdateApiResponse>> {
        return announcementRepository.pinAnnouncement(announcementId, isPinned)
    }

}
