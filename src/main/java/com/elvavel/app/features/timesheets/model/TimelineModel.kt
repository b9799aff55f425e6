/*
 * Describes one timeline span by start, end, duration and an is_current flag.
 */
package com.elvavel.app.features.timesheets.model

data class TimelineModel(
    var duration: Long? = null,
    var endDate: String? = null,
    var is_current: Boolean? = null,
    var startDate: String? = null
)
