/*
 * Pairs a leave response payload with a status; both default to null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class UserLeaveResponse(
    val responseObject: UserLeaveResponseObject? = null,
    val status: Status? = null
)
