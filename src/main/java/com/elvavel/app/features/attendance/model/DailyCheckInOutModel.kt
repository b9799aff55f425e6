/*
 * Wraps one page of DailyCheckInOutList records with paging counts and first/last flags.
 */
package com.elvavel.app.features.attendance.model

/**
 * All properties default to null, so callers must handle a missing content list.
 */
data class DailyCheckInOutModel(
        var content: List<DailyCheckInOutList>? = null,
        var totalPages: Int? = null,
        var last: Boolean? = null,
        var totalElements: Int? = null,
        var first: Boolean? = null,
        var sort: Any? = null,
        var numberOfElements: Int? = null,
        var size: Int? = null,
        var number: Int? = null
)
