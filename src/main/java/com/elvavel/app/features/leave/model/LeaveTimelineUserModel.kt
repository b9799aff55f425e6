/*
 * Carries one user's leave timeline: identity, a filter string, a date range, leave totals keyed
 * by String and by Long, and leave details.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.UserWithId

/**
 * Every field defaults to null, so a no-argument instance is valid.
 */
data class LeaveTimelineUserModel(
	var userId: Long? = null,
	var customerId: Long? = null,
	var basicIdentityModel: UserWithId? = null,
	var leaveTimelineFilter: String? = null,
	var leaveStartDate: Long? = null,
	var leaveEndDate: Long? = null,
	var leaveCount: Map<String, Double>? = null,
	var leaveCountMap: Map<Long, Double>? = null,
	var leaveDetailList: List<UserTimelineLeaveDetails>? = null,
)
