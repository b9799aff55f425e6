/*
 * Describes one team attendance entry: user info, status, any leave request, and check-in and
 * check-out times, locations and QR code location values, all nullable with null defaults.
 */
package com.elvavel.app.features.attendance.model

data class TeamAttendanceContentItem(
    val userInfoModel: UserInfoModel? = null,
    val attendanceStatus: String? = null,
    val leaveRequestModel: LeaveRequestModel? = null,
    val attendanceEntityType: String? = null,
    val checkInTime: Long? = null,
    val checkOutTime: Long? = null,
    val timezone: Int? = null,
    val checkInLocation: String? = null,
    val checkOutLocation: String? = null,
    val checkInQrCodeLocation: Long? = null,
    val checkOutQrCodeLocation: Long? = null
)
