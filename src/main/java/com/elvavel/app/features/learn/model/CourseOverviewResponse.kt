/*
 * Pairs an optional course overview payload with an optional response status.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class CourseOverviewResponse(
    val responseObject: CourseOverviewResponseObject? = null,
    val status: Status? = null
)
