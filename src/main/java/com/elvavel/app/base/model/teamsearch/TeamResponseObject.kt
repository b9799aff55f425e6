/*
 * One page of team search results as Gson maps it, with paging counters and flags around the team
 * list read from the content key.
 */
package com.elvavel.app.base.model.teamsearch

import com.google.gson.annotations.SerializedName

data class TeamResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val size: Int? = null,
    val numberOfElements: Int? = null,
    val totalPages: Int? = null,
    val sort: Any? = null,
    @SerializedName("content")
    val teamResponse: List<TeamResponseItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
