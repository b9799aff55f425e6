/*
 * Holds one page of ESOPs history items alongside paging data: page number and size, element and
 * page totals, first and last flags, and sort entries.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.SortItem

data class ESOPsHistoryResponseObject(

	val number: Int? = null,

	val last: Boolean? = null,

	val numberOfElements: Int? = null,

	val size: Int? = null,

	val totalPages: Int? = null,

	val sort: List<SortItem>? = null,

	val content: List<ESOPsHistoryContentItem>? = null,

	val first: Boolean? = null,

	val totalElements: Int? = null
)
