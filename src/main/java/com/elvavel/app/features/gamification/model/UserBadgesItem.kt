/*
 * Per-user fields: picture, name, integer badge count and id, each nullable.
 */
package com.elvavel.app.features.gamification.model

data class UserBadgesItem(
    val profilePic: String? = null,
    val name: String? = null,
    val badgeCount: Int? = null,
    val userId: Long? = null,
)
