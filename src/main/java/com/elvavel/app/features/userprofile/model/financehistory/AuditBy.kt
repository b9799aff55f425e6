/*
 * Optional name and image URL that FinanceHistoryContent keeps in auditBy.
 */
package com.elvavel.app.features.userprofile.model.financehistory

data class AuditBy(
    val name: String? = null,
    val imageUrl: String? = null
)
