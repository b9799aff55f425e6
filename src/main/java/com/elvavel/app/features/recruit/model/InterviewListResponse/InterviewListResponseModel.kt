/*
 * Holds one page of interview results as filled from JSON: content holds that page's items, and
 * the other fields give the page number, size, counts and first/last flags.
 */
package com.elvavel.app.features.recruit.model.InterviewListResponse

data class InterviewListResponseModel(
    var content: List<InterviewResponse>? = null,
    var totalPages: Int? = null,
    var last: Boolean? = null,
    var totalElements: Int? = null,
    var first: Boolean? = null,
    var sort: Any? = null,
    var numberOfElements: Int? = null,
    var size: Int? = null,
    var number: Int? = null
)
