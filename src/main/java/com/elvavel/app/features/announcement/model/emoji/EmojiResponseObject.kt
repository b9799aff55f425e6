/*
 * Holds one page of emoji items with its paging data; every field, and each list element, may be
 * null.
 */
package com.elvavel.app.features.announcement.model.emoji

import com.elvavel.app.base.model.SortItem

data class EmojiResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem?>? = null,
    val content: List<EmojiContentItem?>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
