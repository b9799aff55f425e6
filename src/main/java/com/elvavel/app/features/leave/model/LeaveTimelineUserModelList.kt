/*
 * Carries a filter, Long start and end dates and user timeline models, all defaulting to null.
 */
package com.elvavel.app.features.leave.model

data class LeaveTimelineUserModelList (
    val leaveTimelineFilter: String? = null,
    val leaveStartDate: Long? = null,
    val leaveEndDate: Long? = null,
    val leaveTimelineUserModels: List<LeaveTimelineUserModel>? = null
)
