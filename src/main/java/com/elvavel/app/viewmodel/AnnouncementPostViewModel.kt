/*
 * Posts announcements through the repository and assembles the request body that the post call
 * sends. A caller builds the body from form fields with buildAnnouncementRequest, then passes it
 * to postAnnouncement and observes the returned LiveData, whose Resource carries the same body
 * type.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem
import com.elvavel.app.features.announcement.model.postannouncement.AnnouncementPostRequestBody
import com.elvavel.app.resource.Resource

class AnnouncementPostViewModel(private val announcementRepository: AnnouncementRepository) : ViewModel() {

    // Function to post announcement
    fun postAnnouncement(requestBody: AnnouncementPostRequestBody): LiveData<Resource<AnnouncementPostRequestBody>> {
        return announcementRepository.postAnnouncement(requestBody)
    }

    // Function to build the request from individual fields
    fun buildAnnouncementRequest(
        title: String,
        description: String?,
        selectedTeamId: Long?,
        attachments: Map<Long, Attachments>?,
        targetType: String,
        targetTeams: List<TargetTeamsItem>
    ): AnnouncementPostRequestBody {
        // The attachment map and team list are copied into new mutable collections, so later edits
        // to the caller's collections don't change the built body. A null attachments map stays
        // null.
        return AnnouncementPostRequestBody(
            attachments = attachments?.toMutableMap(),
            targetTeams = targetTeams.toMutableList(),
            description = description,
            targetType = targetType,
            title = title,
            targetTeam = selectedTeamId // Use selected team ID here
        )
    }
}
