/*
 * Carries a challenge edit as one data class; every property is nullable, so callers can leave
 * unchanged values unset.
 */
package com.elvavel.app.features.ideate.challenge.model.update

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Only displayOnIdeaBoard is read-only, and it defaults to false rather than null, unlike the
 * other properties.
 */
data class ChallengeUpdateRequest(
    var requestCode: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var attachmentList: List<AttachmentsItem>? = null,
    var ideaBoard: IdeaBoard? = null,
    var updatedStartDate: Long? = null,
    var updatedEndDate: Long? = null,
    var collaborators: List<Creator>? = null,
    var participants: List<Creator>? = null,
    var inviteeType: String? = null,
    val displayOnIdeaBoard: Boolean? = false,
)
