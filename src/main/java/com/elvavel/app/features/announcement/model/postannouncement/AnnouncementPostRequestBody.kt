package com.elvavel.app.features.announcement.model.postannouncement

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem

/**
 * All fields default to null, so callers pass only the parts they send; attachments are keyed by
 * Long.
 */
data class AnnouncementPostRequestBody(
    val attachments: MutableMap<Long,Attachments>? = null,
    val targetTeams: MutableList<TargetTeamsItem>? = null,
    val description:String? = null,
    val targetType:String? = null,
    val title:String? = null,
    val status:Status? = null,
    val announceOn:Long? = null,
    val isCommentEnabled:Boolean? = null,
    // Sent only by the builders that set them (the board, the team and the notify flag).
    val boardId:Long? = null,
    val targetTeam:Long? = null,
    val isNotificationSend:Boolean? = null

)
