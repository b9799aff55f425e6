/*
 * Holds one page of current-project items with paging counts and first/last flags; every field
 * defaults to null.
 */
package com.elvavel.app.features.userprofile.model.common

data class CurrentProjectResponseObject(
	val number: Int? = null,
	val last: Boolean? = null,
	val numberOfElements: Int? = null,
	val size: Int? = null,
	val totalPages: Int? = null,
	val sort: Any? = null,
	val content: List<CurrentProjectContentItem>? = null,
	val first: Boolean? = null,
	val totalElements: Int? = null
)
