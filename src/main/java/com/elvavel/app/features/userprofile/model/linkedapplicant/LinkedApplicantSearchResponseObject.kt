/*
 * Holds one page of search results with its paging counters, first and last flags and an untyped
 * sort value; every field defaults to null when absent.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import androidx.annotation.Keep

@Keep
data class LinkedApplicantSearchResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: Any? = null,
    val content: List<LinkedApplicantSearchContentItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
