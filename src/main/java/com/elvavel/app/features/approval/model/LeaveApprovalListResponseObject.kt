/*
 * Carries a list of LeaveApprovalItem entries with page counters and first/last flags; every field
 * is nullable and defaults to null.
 */
package com.elvavel.app.features.approval.model

data class LeaveApprovalListResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: Any? = null,
    val content: List<LeaveApprovalItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
