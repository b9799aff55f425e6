/*
 * Describes one page of CycleInfo results: content holds the items, and the other fields give
 * position, size, totals and sort order.
 */
package com.elvavel.app.features.goal.model.cyclesearch

import com.elvavel.app.base.model.SortItem
import com.elvavel.app.features.goal.model.common.CycleInfo

/**
 * Every field is nullable, so an unset count or flag reads as null rather than zero or false.
 */
data class CycleSearchRO
    (
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem>? = null,
    val content: List<CycleInfo>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null)
