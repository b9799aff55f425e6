/*
 * Holds a list of history records plus paging counters and first/last flags; sort is typed Any, so
 * Gson keeps whatever JSON shape arrives.
 */
package com.elvavel.app.features.userprofile.model.financehistory

data class FinanceHistoryResponseObject(
    val content: List<FinanceHistoryContent>? = null,
    val last: Boolean? = null,
    val totalElements: Long? = null,
    val totalPages: Long? = null,
    val sort: Any? = null,
    val first: Boolean? = null,
    val numberOfElements: Long? = null,
    val size: Long? = null,
    val number: Long? = null
)
