/*
 * Describes one page of payouts history: the entries in content plus paging data such as page
 * number, size, totals, sort and first/last flags.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.SortItem

data class PayoutsHistoryResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem>? = null,
    val content: List<PayoutsHistoryContentItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null

)
