/*
 * Models one page of search hits together with Gson-mapped paging counters and flags.
 */
package com.elvavel.app.features.globalSearch.model

import com.google.gson.annotations.JsonAdapter

data class SearchCommonListResponse(
    @JsonAdapter(SearchResponseDeserializer::class)
    var content: List<SearchResponse?>?,
    var number: Int? = null,
    var last: Boolean? = null,
    var size: Int? = null,
    var numberOfElements: Int? = null,
    var totalPages: Int? = null,
    var first: Boolean? = null,
    var totalElements: Int?,
) {

}
