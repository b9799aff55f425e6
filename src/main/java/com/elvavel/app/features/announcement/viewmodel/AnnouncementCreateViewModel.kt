package com.elvavel.app.features.announcement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem
import com.elvavel.app.features.announcement.model.detail.AnnouncementDetailResponse
import com.elvavel.app.features.announcement.model.postannouncement.AnnouncementPostRequestBody
import com.elvavel.app.resource.Resource

/**
 * Builds the body of a new or edited announcement from the create dialog's fields and sends it;
 * also loads an announcement to edit.
 */
class AnnouncementCreateViewModel(private val announcementRepository: AnnouncementRepository) : ViewModel() {

    fun getCreateRequestBody(
        title: String,
        description: String?,
        attachments: MutableMap<Long, Attachments>?,
        targetCategory: String,
        targetTeams: MutableList<TargetTeamsItem>?,
        isCommentable: Boolean
    ): AnnouncementPostRequestBody = AnnouncementPostRequestBody(
        attachments = attachments,
        targetTeams = targetTeams,
        description = description,
        targetType = targetCategory,
        title = title,
        isCommentEnabled = isCommentable
    )

    /** As getCreateRequestBody, keeping the announcement's date. */
    fun getUpdateRequestBody(
        title: String,
        description: String?,
        date: Long?,
        attachments: MutableMap<Long, Attachments>?,
        targetCategory: String,
        targetTeams: MutableList<TargetTeamsItem>?,
        isCommentable: Boolean
    ): AnnouncementPostRequestBody = getCreateRequestBody(
        title, description, attachments, targetCategory, targetTeams, isCommentable
    ).copy(announceOn = date)

    fun createAnnouncement(requestBody: AnnouncementPostRequestBody): LiveData<Resource<AnnouncementPostRequestBody>> =
        announcementRepository.postAnnouncement(requestBody)

    /**
     * The quick-create dialog's form of getCreateRequestBody: body is the description, uri the
     * attachments, audience the target type; announcement is an earlier body whose date is kept
     * (null for a new one).
     */
    fun buildAnnouncementRequest(
        title: String,
        body: String?,
        uri: MutableMap<Long, Attachments>?,
        announcement: AnnouncementPostRequestBody?,
        audience: String,
        targetTeams: MutableList<TargetTeamsItem>?
    ): AnnouncementPostRequestBody = AnnouncementPostRequestBody(
        attachments = uri,
        targetTeams = targetTeams,
        description = body,
        targetType = audience,
        title = title,
        announceOn = announcement?.announceOn
    )

    fun postAnnouncement(requestBody: AnnouncementPostRequestBody) = createAnnouncement(requestBody)

    fun updateAnnouncement(requestBody: AnnouncementPostRequestBody, announcementId: Long): LiveData<Resource<AnnouncementDetailResponse>> =
        announcementRepository.updateAnnouncement(requestBody, announcementId)

    fun getAnnouncementDetail(announcementId: Long): LiveData<Resource<AnnouncementDetailResponse>> =
        announcementRepository.getAnnouncement(announcementId)

    /** Joins the names with the delimiter, or gives null for no names: ["A", "B"] and ", " give "A, B". */
    fun joinNames(delimiter: CharSequence, list: List<String>?): String? =
        if (list.isNullOrEmpty()) null else list.joinToString(delimiter)
}
