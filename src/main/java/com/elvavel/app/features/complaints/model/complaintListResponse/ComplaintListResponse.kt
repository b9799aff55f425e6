/*
 * Holds one page of complaint items with its paging figures and sort order; every field is
 * nullable and defaults to null.
 */
package com.elvavel.app.features.complaints.model.complaintListResponse

import com.elvavel.app.base.model.SortItem

data class ComplaintListResponse(

    val number: Int? = null,
    val last: Boolean? = null,
    val size: Int? = null,
    val numberOfElements: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem>? = null,
    val content: List<ComplaintItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
