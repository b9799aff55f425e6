/*
 * Holds one page of feed items together with paging data: page number, size, counts and first or
 * last flags.
 */
package com.elvavel.app.base.model.feed

data class FeedResponseObject(
    val content: List<FeedResponseItem>? = null,
    val number: Int? = null,
    val last: Boolean? = null,
    val size: Int? = null,
    val numberOfElements: Int? = null,
    val totalPages: Int? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
