/*
 * Backs the announcement list screen, mapping each user action to one repository call that returns
 * observable LiveData. It fetches pages of announcements with optional filters, marks them seen,
 * reacts, pins, deletes and comments. Comments go through addComment, which builds the request,
 * then the private postComment, which sends it. Nothing is cached between calls.
 */
package com.elvavel.app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.common.AnnouncementFilterParams
import com.elvavel.app.features.announcement.model.list.AnnouncementListResponse
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class AnnouncementListViewModel(private val announcementRepository: AnnouncementRepository) : ViewModel() {
    /**
     * The filter parameters may be null and are forwarded unchanged with the page number.
     */
    fun getAnnouncements(page: Int, params: AnnouncementFilterParams?): LiveData<Resource<AnnouncementListResponse>> =
        announcementRepository.listAnnouncements(page, params)
    /**
     * Delegates to markSeen on the repository; it does not fetch the list.
     */
    fun loadAll() = announcementRepository.markSeen()


   private fun postComment(
       announcementId: Long?,
       request: CommentCreateRequest,
   ): LiveData<Resource<CommentCreateResponse>> {
       return announcementRepository.createComment(announcementId, request)
   }

    // Deletes the announcement itself
    fun deleteComment(announcementId: Long): LiveData<Resource<CommonResponse>> = announcementRepository.deleteAnnouncement(announcementId)

    /**
     * The attachment defaults to null, giving a text-only comment; a given one is sent as a
     * single-element list.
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

    /**
     * Unlike the detail screen's version, this one accepts a null id and forwards it to the
     * repository.
     */
    fun updateReaction(
        id: Long?,
        updatedReaction: CreateDeleteReaction?,
    ): LiveData<Resource<UpdateApiResponse>> {
        return announcementRepository.updateReaction(
            id,
            updatedReaction,
        )
    }
    // Pins or unpins the announcement
    fun toggleReaction(announcementId: Long, isPinned: Boolean): LiveData<Resource<UpdateApiResponse>> {
    return announcementRepository.pinAnnouncement(announcementId, isPinned)
    }
}
