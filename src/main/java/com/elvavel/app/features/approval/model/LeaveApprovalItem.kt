/*
 * Holds one leave request as it appears in an approval list. Every field is nullable and defaults
 * to null, so partial data still builds an instance.
 */
package com.elvavel.app.features.approval.model

import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.features.leave.model.LeaveModel

/**
 * numberOfDays is a Float, so fractional counts such as 0.5 fit, and the dates are held as Long
 * values.
 */
data class LeaveApprovalItem(
    val id : Long? = null,
    val customerId : Long? = null,
    val userid : Long? = null,
    val leaveStartDate : Long? = null,
    val leaveEndDate : Long? = null,
    val leaveId : Long? = null,
    val numberOfDays : Float? = null,
    val leaveModel : LeaveModel? = null,
    val requestedTo : UserWithId? = null,
    val requestedBy : UserWithId? = null,
    val notifyTo : List<UserWithId>? = null,
    val leaveStatus : String? = null,
    val leaveRequest : String? = null,
    val leaveRequestDescription : String? = null,
    val leaveResponseDescription : String? = null,
    val createdOn : Long? = null,
    val updatedOn : Long? = null
)
