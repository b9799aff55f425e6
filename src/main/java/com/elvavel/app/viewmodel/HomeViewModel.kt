/*
 * Backs the home feed by paging announcements, posting comments with at most one attachment, and
 * forwarding reaction and pin changes to the dashboard repository. Every method returns the
 * repository's LiveData unchanged, so loading and error states come from Resource. It listens for
 * notifications from both the announcement and pinned modules.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.features.announcement.model.common.AnnouncementFilterParams
import com.elvavel.app.features.announcement.model.list.AnnouncementListResponse
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class HomeViewModel(private val homePageRepository: DashboardRepository) : NotificationViewModel() {

    /**
     * With two module names, notifications from either the announcement or the pinned area are
     * relevant to this screen.
     */
    override val moduleNames: List<String> = listOf(
        "GLOBAL_ANNOUNCEMENT_MODULE",
        "GLOBAL_PINNED_MODULE"
    )

    fun markAnnouncementsSeen(): LiveData<Resource<CommonResponse>> {
        return homePageRepository.fetchHomeBanners()
    }

    fun createComment(id: Long, text: String, item: AttachmentsItem? = null): LiveData<Resource<CommentCreateResponse>> {
        // The text is always set. Attachments is assigned only when an item is given, so a comment
        // without an attachment keeps the request's default attachments value.
        val commentCreateRequest = CommentCreateRequest().apply {
            this.text = text
            item?.let {
                this.attachments = listOf(it)
            }
        }
        return submitComment(id, commentCreateRequest)
    }

    /**
     * The id is widened to Long? to match the repository call, but createComment always passes a
     * non-null id.
     */
    private fun submitComment(id: Long?, request: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> {
        return homePageRepository.createComment(id, request)
    }

    fun deleteAnnouncement(id: Long): LiveData<Resource<CommonResponse>> {
        return homePageRepository.markItemRead(id)
    }

    fun getAnnouncements(
        page: Int,
        param: AnnouncementFilterParams?
    ): LiveData<Resource<AnnouncementListResponse>> {
        // The page size is fixed at 4 whatever the filter. The param may be null and is passed
        // through as is.
        val pageSize = 4
        return homePageRepository.getAnnouncements(page, param, pageSize)
    }

    fun updateReaction(
        id: Long?,
        reaction: CreateDeleteReaction?
    ): LiveData<Resource<UpdateApiResponse>> {
        return homePageRepository.updateReaction(id, reaction)
    }

    /**
     * Sends the pinned flag the caller wants for this id, so the caller decides the new state
     * rather than this method toggling it.
     */
    fun updatePinnedState(
        id :Long,
        pinned : Boolean
    ): LiveData<Resource<UpdateApiResponse>> {
        return homePageRepository.updateItemStatus(id,pinned)
    }
}
