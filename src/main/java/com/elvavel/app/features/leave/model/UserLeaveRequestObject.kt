/*
 * Carries a single leave request: ids, a date range, a day count, reasons and details. Every field
 * but leaveRequestDetailsModelList defaults to null, so that list must be passed on construction.
 */
package com.elvavel.app.features.leave.model

data class UserLeaveRequestObject(
    val customerId: Long? = null,
    val userId: Long? = null,
    val leaveRequestId: Long? = null,
    val approverId: Long? = null,
    val leaveId: Long? = null,
    val fromDate: Long? = null,
    val toDate: Long? = null,
    val numberOfDays: Float? = null,
    val leaveReason: String? = null,
    val leaveResponseReason: String? = null,
    val notificationIds : List<Long?>? = null,
    val leaveRequestDetailsModelList: List<LeaveRequestDetailsModelItem?>?,

)
