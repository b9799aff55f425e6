/*
 * Carries challenge items along with page position, size, total counts and sort entries, and every
 * field defaults to null.
 */
package com.elvavel.app.features.ideate.challenge.model.getchallengelist

import com.elvavel.app.base.model.SortItem

data class ChallengeListRO(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem?>? = null,
    val content: List<ContentItem?>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
