package com.elvavel.app.features.goal.model.myteamsgoalresponse

import com.elvavel.app.base.model.common.Status

/**
 * One page of the team's goal counts, one entry per team member; either part may be null.
 */
data class MyTeamsGoalsResponse(
    val responseObject: MyTeamsGoalsRO? = null,
    val status: Status? = null
)

data class MyTeamsGoalsRO(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val content: List<ContentItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
