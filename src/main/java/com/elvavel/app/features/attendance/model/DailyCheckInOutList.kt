/*
 * Holds one day's attendance record: check-in and check-out times, locations, QR code values,
 * hours worked and status.
 */
package com.elvavel.app.features.attendance.model

/**
 * Every property is nullable with a null default, so absent values stay null.
 */
data class DailyCheckInOutList(
	var date: String? = null,
	var checkInTime: Long? = null,
	var checkOutTime: Long? = null,
	var timezone: Int? = null,
	var hoursWorked: Double? = null,
	var checkInLocation: String? = null,
	var checkOutLocation: String? = null,
	var attendanceStatus: String? = null,
	var checkInQrCodeLocation: Long? = null,
	var checkOutQrCodeLocation: Long? = null
)
