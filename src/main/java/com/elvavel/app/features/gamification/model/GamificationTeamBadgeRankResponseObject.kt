/*
 * Team list, whose items may themselves be null, and a position kept as text.
 */
package com.elvavel.app.features.gamification.model

data class GamificationTeamBadgeRankResponseObject(
    val teams: List<TeamsItem?>? = null,
    val position: String? = null
)
