/*
 * Gson model of one paged team leaderboard result; any field may be null.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName

data class GamificationTeamLeaderBoardResponseObject(
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    @SerializedName("content")
    val contentList: List<ContentItem>? = null,
    val totalElements: Int? = null,
    val last: Boolean? = null
)
