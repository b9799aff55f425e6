/*
 * Holds the leave request detail list, which is required: it is non-null and has no default.
 */
package com.elvavel.app.features.leave.model

data class LeaveCountModelV2ResponseObject(
    val leaveRequestDetailsModelList: List<LeaveRequestDetailsModelItem>
)
