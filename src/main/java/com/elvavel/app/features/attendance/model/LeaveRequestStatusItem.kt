/*
 * Holds a leave request's status details in mutable properties, so values can be reassigned after
 * construction.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.features.leave.model.LeaveModel

/**
 * Unlike LeaveRequestModel, it has no userid or leaveId, and every property defaults to null.
 */
data class LeaveRequestStatusItem(var id: Long? = null, var customerId: Long? = null, var leaveStartDate: Long? = null,
                                  var leaveEndDate: Long? = null, var numberOfDays: Double? = null, var leaveModel: LeaveModel? = null,
                                  var leaveStatus: String? = null, var leaveRequestDescription: String? = null)
