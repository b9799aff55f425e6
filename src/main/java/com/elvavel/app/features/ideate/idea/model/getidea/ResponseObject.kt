/*
 * Describes one page of a paged idea list, with its position and count fields, its sort order and
 * the idea entries it holds, all nullable.
 */
package com.elvavel.app.features.ideate.idea.model.getidea

import com.elvavel.app.base.model.SortItem

data class ResponseObject(

    val number: Int? = null,

    val last: Boolean? = null,

    val numberOfElements: Int? = null,

    val size: Int? = null,

    val totalPages: Int? = null,

    val sort: List<SortItem>? = null,

    val content: List<ContentItem>? = null,

    val first: Boolean? = null,

    val totalElements: Int? = null
)
