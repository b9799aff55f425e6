/*
 * Describes one page of One2OneDetailContentItem entries with its page index, sizes, totals, sort
 * order and first/last flags, and every field defaults to null.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import com.elvavel.app.base.model.SortItem

data class RecordPages(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem>? = null,
    val content: List<One2OneDetailContentItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null,
)
