/*
 * Holds one page of pending appraisal entries in content, with paging data: page number, size,
 * element counts, total pages, sort entries and first or last flags.
 */
package com.elvavel.app.features.appraisal.model.getlist

import com.elvavel.app.base.model.SortItem

data class AppraisalPendingListResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val size: Int? = null,
    val numberOfElements: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem?>? = null,
    val content: List<ContentItem?>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
