/*
 * Carries one page of RecognitionContentItem entries with paging counts, sort items and first/last
 * flags.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

/**
 * Every field defaults to null, so check content before use.
 */
data class RecognitionListResponseObject(

	val number: Int? = null,

	val last: Boolean? = null,

	val numberOfElements: Int? = null,

	val size: Int? = null,

	val totalPages: Int? = null,

	val sort: List<SortItem>? = null,

	val content: List<RecognitionContentItem>? = null,

	val first: Boolean? = null,

	val totalElements: Int? = null
)
