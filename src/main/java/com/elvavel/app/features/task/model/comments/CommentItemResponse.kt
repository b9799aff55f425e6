/*
 * Holds one page of comments, plus paging metadata such as page number, page size and first or
 * last flags.
 */
package com.elvavel.app.features.task.model.comments

data class CommentItemResponse(

    val number: Int? = null,

    val last: Boolean? = null,

    val size: Int? = null,

    val numberOfElements: Int? = null,

    val totalPages: Int? = null,

    val content: List<CommentContentItem>? = null,

    val first: Boolean? = null,

    val totalElements: Int? = null
)
