/*
 * Supports creating and editing announcements. buildRequestBody assembles the request from form
 * values, createAnnouncement or editAnnouncement sends it, and getAnnouncementDetail loads an
 * existing announcement to prefill an edit. joinNames formats a list of names for display. The
 * repository is the only dependency and no state is kept.
 */
package com.elvavel.app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem
import com.elvavel.app.features.announcement.model.detail.AnnouncementDetailResponse
import com.elvavel.app.features.announcement.model.postannouncement.AnnouncementPostRequestBody
import com.elvavel.app.resource.Resource

class AnnouncementPostViewModel(private val announcementRepository: AnnouncementRepository): ViewModel() {

    /**
     * The LiveData carries the request body type back, not a detail response as editAnnouncement
     * does.
     */
    fun createAnnouncement(requestBody: AnnouncementPostRequestBody): LiveData<Resource<AnnouncementPostRequestBody>> =
        announcementRepository.postAnnouncement(requestBody)
    /**
     * The attachments map and the teams list are copied into new mutable collections, so later
     * edits to the request do not change the caller's collections. A null attachments map stays
     * null.
     */
    fun buildRequestBody(
        title: String,
        description: String? = null,
        boardId: Long? = null,
        attachments: Map<Long, Attachments>?,
        targetType: String,
        targetTeams: List<TargetTeamsItem>,
        isNotificationSend: Boolean
    ): AnnouncementPostRequestBody {
        return AnnouncementPostRequestBody(
            attachments = attachments?.toMutableMap(),
            targetTeams = targetTeams.toMutableList(),
            description = description,
            targetType = targetType,

            title = title,
            boardId = boardId,
            isNotificationSend = isNotificationSend
        )
    }
    fun editAnnouncement(requestBody: AnnouncementPostRequestBody, announcementId: Long):
            LiveData<Resource<AnnouncementDetailResponse>> {
        return announcementRepository.updateAnnouncement(requestBody, announcementId)
    }
    /**
     * It returns null when BaseUtils.isNullOrEmpty reports the list null or empty. Otherwise it
     * puts the delimiter only between elements, with none leading or trailing. For example,
     * ["Ann", "Bo"] with ", " gives "Ann, Bo", and a single name is returned alone.
     */
    fun joinNames(delimiter: CharSequence, list: List<String>?): String? {
        val sb = StringBuilder()
        if (BaseUtils.isNullOrEmpty(list)) return null
        val iterator: Iterator<String>? = list?.iterator()
        if (iterator != null && iterator.hasNext()) {
            val firstElement = iterator.next()
            if (firstElement != null) {
                sb.append(firstElement)
            }
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element != null) {
                    sb.append(delimiter).append(element)
                }
            }
        }
        return sb.toString()
    }

    fun getAnnouncementDetail(announcementId: Long): LiveData<Resource<AnnouncementDetailResponse>> {
        return announcementRepository.getAnnouncement(announcementId)
    }
}
