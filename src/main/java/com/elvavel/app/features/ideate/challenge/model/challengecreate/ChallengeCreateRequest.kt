/*
 * Carries the data for creating a challenge: text, attachments, invitees, moderators, a start and
 * end time, and whether it is shown on the idea board.
 */
package com.elvavel.app.features.ideate.challenge.model.challengecreate

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Every property defaults to null, so callers can set only the fields they need by name.
 */
data class ChallengeCreateRequest(
    val title: String? = null,
    val description: String? = null,
    val attachments: List<AttachmentsItem>? = null,
    val inviteeType: String? = null,
    val invitees: List<Creator>? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val moderators: List<Creator>? = null,
    val displayOnIdeaBoard: Boolean? = null
)
