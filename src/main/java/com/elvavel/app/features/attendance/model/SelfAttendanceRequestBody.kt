/*
 * Groups a start date, end date and timezone; each is optional and defaults to null.
 */
package com.elvavel.app.features.attendance.model

data class SelfAttendanceRequestBody(
        var startDate: Long? = null,
        var endDate: Long? = null,
        var timezone: Int? = null
)
