package com.elvavel.app.features.goal.model.myteamsgoalresponse

import com.elvavel.app.base.model.user.UserDetails

/**
 * A team member and the number of their goals per tab; a count the response omits is null.
 */
data class ContentItem(
    val user: UserDetails? = null,
    val active: Int? = null,
    val overdue: Int? = null,
    val closed: Int? = null,
    val all: Int? = null
)
