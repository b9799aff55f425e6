/*
 * Describes one page of TodaysHumModel items with paging counters and first/last flags; every
 * field is nullable and mutable.
 */
package com.elvavel.app.features.homepage.model

data class TodaysHumResponseModel(
        var number: Long? = null,
        var last: Boolean? = null,
    var numberOfElements: Long? = null,
    var size: Long? = null,
    var totalPages: Long? = null,
    var content: List<TodaysHumModel>? = null,
    var first: Boolean? = null,
    var totalElements: Long? = null
)
