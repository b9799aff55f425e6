/*
 * Holds one leave request as plain data: who asked, who decides and who is notified, the leave
 * span and day count, status and description texts, per-detail entries, and timestamps.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.UserWithId

/**
 * All nineteen properties are nullable vars defaulting to null, so an instance can be built with
 * no arguments and filled in later; equals and copy cover every one.
 */
data class LeaveRequestItem(
    var id: Long? = null,
    var customerId: Long? = null,
    var userid: Long? = null,
    var leaveStartDate: Long? = null,
    var leaveEndDate: Long? = null,
    var leaveId: Long? = null,
    var numberOfDays: Float? = null,
    var leaveModel: LeaveModel? = null,
    var requestedTo: UserWithId? = null,
    var requestedBy: UserWithId? = null,
    var notifyTo: List<UserWithId>? = null,
    var leaveStatus: String? = null,
    var leaveRequest: String? = null,
    var leaveRequestDescription: String? = null,
    var leaveResponseDescription: String? = null,
    var leaveRequestDetailsModelList: List<LeaveRequestDetailsModelItem>? = null,
    var createdOn: Long? = null,
    var updatedOn: Long? = null,
    var eligibleToApproveLeave: Boolean? = null,

    )
