/*
 * Holds one page of ContentItem entries, with page counters, a SortItem list and first and last
 * flags, wrapped by SurveyListResponse.
 */
package com.elvavel.app.features.survey.model.getlist

import com.elvavel.app.base.model.SortItem

data class ResponseObject(
	val number: Int? = null,
	val last: Boolean? = null,
	val numberOfElements: Int? = null,
	val size: Int? = null,
	val totalPages: Int? = null,
	val sort: List<SortItem>? = null,
	val content: List<ContentItem>? = null,
	val first: Boolean? = null,
	val totalElements: Int? = null
)
