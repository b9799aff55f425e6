/*
 * Holds one page of a list: the items in content plus page index, size, totals and first or last
 * flags, all nullable.
 */
package com.elvavel.app.base.model

data class CommonContentModelList<T>(
        val number: Int? = null,
        val last: Boolean? = null,
        val numberOfElements: Int? = null,
        val size: Int? = null,
        val totalPages: Int? = null,
        val sort: Any? = null,
        val content: List<T>? = null,
        val first: Boolean? = null,
        val totalElements: Int? = null

)
