/*
 * Carries a start and end date as nullable strings, not parsed dates.
 */
package com.elvavel.app.features.shifts.model

data class UserShiftRequestBody(
    var endDate: String? = null,
    var startDate: String? = null,
)
