/*
 * Wraps an optional list payload with an optional status, both defaulting to null.
 */
package com.elvavel.app.features.approval.model

import com.elvavel.app.base.model.common.Status

data class LeaveApprovalListResponse(
    val responseObject : LeaveApprovalListResponseObject? = null,
    val status : Status? = null
)
