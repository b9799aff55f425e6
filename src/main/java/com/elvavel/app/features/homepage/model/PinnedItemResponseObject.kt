/*
 * Holds a list of PinnedItem entries with page counts, sizes and first/last flags; every field is
 * nullable and sort is untyped.
 */
package com.elvavel.app.features.homepage.model

data class PinnedItemResponseObject(
    var content: List<PinnedItem>? = null,
    var totalPages: Int? = null,
    var last: Boolean? = null,
    var totalElements: Int? = null,
    var first: Boolean? = null,
    var sort: Any? = null,
    var numberOfElements: Int? = null,
    var size: Int? = null,
    var number: Int? = null
)
