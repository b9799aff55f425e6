/*
 * Carries Long start and end values and an Int timezone, each null by default.
 */
package com.elvavel.app.features.attendance.model

data class ClockInOutRequestBody(
    var startDate: Long? = null,
    var endDate: Long? = null,
    var timezone: Int? = null,
)
