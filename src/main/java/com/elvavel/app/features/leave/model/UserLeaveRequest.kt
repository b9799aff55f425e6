/*
 * Pairs a leave request payload with a status; both default to null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class UserLeaveRequest(
    val responseObject: UserLeaveRequestObject? = null,
    val status: Status? = null
)
