/*
 * Pairs a page of goal config items with a status, both nullable.
 */
package com.elvavel.app.features.goal.model.config

import com.elvavel.app.base.model.common.Status

data class GoalConfigWithTypeResponse(
    val responseObject: GoalConfigWithTypeRO? = null,
    val status: Status? = null
)
