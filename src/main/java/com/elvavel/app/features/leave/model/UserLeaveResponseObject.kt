/*
 * Carries a reply to leave requests: status, reason, updater, update time and recipients; only
 * notifyTo has no default and must be passed.
 */
package com.elvavel.app.features.leave.model

public data class UserLeaveResponseObject(
    public val customerId: Long? = null,
    public val leaveRequestIds: List<Long>? = null,
    public val leaveStatus: String? = null,
    public val leaveResponseReason: String? = null,
    public val updatedBy: Long? = null,
    public val updatedOn: Long? = null,
    public val notifyTo: List<Long>?
)
