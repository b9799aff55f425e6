/*
 * Like the flat timeline holder but with a paginated users block, the only argument without a
 * default.
 */
package com.elvavel.app.features.leave.model

data class MyTeamLeaveResponseListV2(
    var leaveTimelineFilter: String? = null,
    var leaveStartDate: Long? = null,
    var leaveEndDate: Long? = null,
    var leaveTimelineUserModels: LeaveUserModelPaginated?
)
