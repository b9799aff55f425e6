/*
 * Pairs one leave date with its status, which can be reassigned.
 */
package com.elvavel.app.features.leave.model

data class LeaveRequestDetailsModelItem(
    val leaveApplicableDate: Long? = null,

    var status: String? = null
)
