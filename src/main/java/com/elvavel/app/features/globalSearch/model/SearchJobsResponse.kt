/*
 * Holds one job result from global search, with its ids, date range and number of openings.
 */
package com.elvavel.app.features.globalSearch.model

/**
 * createdBy has no default value, so callers must pass it, even as null.
 */
data class SearchJobsResponse(
        override var docType: String? = null,
        override var name: String? = null,
        var id: Long? = null,
        var extId: String? = null,
        var startDate: Long? = null,
        var endDate: Long? = null,
        var openings: Int? = null,
        var createdBy: CommonUserIdObj?


) : SearchResponse()
