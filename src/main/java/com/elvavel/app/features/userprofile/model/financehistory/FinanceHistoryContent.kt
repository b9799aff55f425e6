/*
 * One audit record: the entity changed, who changed it, when, and its attribute changes.
 */
package com.elvavel.app.features.userprofile.model.financehistory

import com.google.gson.annotations.JsonAdapter

data class FinanceHistoryContent(
    val id: Long? = null,
    val customerId: Long? = null,
    val auditType: String? = null,
    val entityType: String? = null,
    val entityId: Long? = null,
    @JsonAdapter(HistoryAttributeDeserializer::class)
    val changeInfoList: List<HistoryAttributeModel>? = null,
    val auditBy: AuditBy? = null,
    val createdOn: Long?
)
