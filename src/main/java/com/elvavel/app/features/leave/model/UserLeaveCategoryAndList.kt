/*
 * Pairs a leave category label with its mutable, nullable list of leave details.
 */
package com.elvavel.app.features.leave.model

class UserLeaveCategoryAndList(
    var leaveCategory : String? = null,
    var leaveResponseDescription : List<UserTimelineLeaveDetails>? = null
)
