/*
 * Carries LeaveRequestItem entries in content alongside paging counts and first/last flags; sort
 * is untyped, and every field may be null.
 */
package com.elvavel.app.features.leave.model

data class RequestStatusListResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: Any? = null,
    val content: List<LeaveRequestItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
