/*
 * Wraps a list of ContentItem entries with paging fields such as number, size, totals and
 * first/last flags; every field defaults to null.
 */
package com.elvavel.app.features.ideate.idea.model.getupvoteuserlist

data class UserUpVoteListRO(

    val number: Int? =null,

    val last: Boolean? =null,

    val numberOfElements: Int? =null,

    val size: Int? =null,

    val totalPages: Int? =null,

    val sort: Any? =null,

    val content: List<ContentItem>? = null,

    val first: Boolean? =null,

    val totalElements: Int? =null
)
