/*
 * Holds a feedback request's creation time, the objective it concerns and the requesting assignee.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class FeedbackContent(
    var createdOn: Long? = null,
    var objectiveId: Long? = null,
    var objectiveName: String? = null,
    var requestedBy: AssigneeResponseListItem? = null
)
