package com.elvavel.app.features.goal.model.config

import com.elvavel.app.base.model.SortItem
import com.elvavel.app.features.goal.model.common.GoalConfigItem

/**
 * Holds one page of goal config items. The content list may be null.
 */
data class GoalConfigWithTypeRO(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: SortItem? = null,
    val content: List<GoalConfigItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
