/*
 * Response payload holding a nullable list of user badges and a position string.
 */
package com.elvavel.app.features.gamification.model

data class BadgeRankResponseObject(
	val userBadges: ArrayList<UserBadgesItem>? = null,
	val position: String? = null
)
