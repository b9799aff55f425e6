/*
 * One page of organization leaderboard entries with paging fields; all nullable.
 */
package com.elvavel.app.features.gamification.model

data class OrgResponseObject(
    val content: List<OrgContent>? = null,
    val totalPages: Int? = null,
    val last: Boolean? = null
)
