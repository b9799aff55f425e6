/*
 * Same fields as UserBadgesItem, but badgeCount is typed Any? instead of Int?.
 */
package com.elvavel.app.features.gamification.model

data class UserInfo(
    val profilePic: String? = null,
    val name: String? = null,
    val badgeCount: Any? = null,
    val userId: Long? = null,
)
