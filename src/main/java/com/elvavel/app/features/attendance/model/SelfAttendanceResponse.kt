/*
 * Holds attendance for a customer and user between a start and end date, with daily records and
 * leave request statuses.
 */
package com.elvavel.app.features.attendance.model

/**
 * Every property defaults to null, so an instance can be built with no arguments.
 */
data class SelfAttendanceResponse(
    var customerId: Long? = null,
    var userId: Long? = null,
    var startDate: Long? = null,
    var endDate: Long? = null,
    var timezone: Int? = null,
    var showViewDetails: Boolean? = null,
    var dailyAttendanceModels: List<DailyAttendanceModel>? = null,
    var leaveRequestModels: List<LeaveRequestStatusItem>? = null,
)
