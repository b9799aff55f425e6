/*
 * Mutable holder for one timeline leave entry, with its model, start and end, day count, and
 * request and response text, all defaulting to null.
 */
package com.elvavel.app.features.leave.model

public data class UserTimelineLeaveDetails(
    public var leaveModel: LeaveModel? = null,
    public var leaveStartDate: Long? = null,
    public var leaveEndDate: Long? = null,
    public var numberOfDays: Double? = null,
    public var leaveRequestDescription: String? =
            null,
    public var leaveResponseDescription: String?
            = null
)
