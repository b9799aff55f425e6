/*
 * Holds one clock-in/out record for a customer and user: a start and end date, timezone, total
 * hours and location entries keyed by string.
 */
package com.elvavel.app.features.attendance.model

import java.util.HashMap

/**
 * Every property is a nullable var defaulting to null, so an instance can be built empty and
 * filled in later.
 */
data class ClockInOutResponseItem(
    var customerId: Long? = null,
    var userId: Long? = null,
    var startDate: Long? = null,
    var endDate: Long? = null,
    var timezone: Int? = null,
    var totalHours: Double? = null,
    var customerLocationModelMap: HashMap<String, MapValue>? = null,
    var dailyCheckInOutModelList: DailyCheckInOutModel? = null
)
