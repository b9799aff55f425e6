/*
 * Describes one attendance entry: its status, marking and source details, check-in and check-out
 * times, date, timezone and time worked.
 */
package com.elvavel.app.features.attendance.model

/**
 * Every property defaults to null except sourceId, which is nullable but has no default, so it
 * must be passed explicitly.
 */
data class DailyAttendanceModel(
    var attendanceStatus: String? = null,
    var markedOn: String? = null,
    var attendanceSource: String? = null,
    var attendanceEntityType: String? = null,
    var checkInTime: Long? = null,
    var checkOutTime: Long? = null,
    var attendanceDate: Long? = null,
    var timezone: Int? = null,
    var totalTimeWorked: String? = null,
    var entityId: Int? = null,
    var sourceId: Int?
)
