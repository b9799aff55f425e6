/*
 * Mutable Gson model of one organization leaderboard entry; every field nullable.
 */
package com.elvavel.app.features.gamification.model

data class OrgContent(
    var badgeCount: Int? = null,
    var highestSpan: Long? = null,
    var name: String? = null,
    var profilePic: String? = null,
    var teamID: String? = null
)
