/*
 * Pairs a list of audit records with a status.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class LeaveActivityLogRsp(
    val responseObject: List<AuditModel>? = null,
    val status: Status? = null
)
