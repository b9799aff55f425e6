/*
 * Describes one audit record: which entity changed, who changed it, when, and the attribute change
 * it carried; every field defaults to null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.features.userprofile.model.salary.BasicIdentityModel

data class AuditModel(
    private val id: Long? = null,
    val customerId: Long? = null,
    val auditType: String? = null,
    val entityType: String? = null,
    val entityId: Long? = null,
    val changeInfo: AuditChangeInfo? = null,
    val auditBy: BasicIdentityModel? = null,
    val createdOn: Long? = null
)
