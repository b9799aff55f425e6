/*
 * Nullable team fields: id, picture, name, highest span and an untyped badge count.
 */
package com.elvavel.app.features.gamification.model

data class TeamsItem(
    val teamId: Long? = null,
    val profilePic: String? = null,
    val name: String? = null,
    val highestSpan: Int? = null,
    val badgeCount: Any? = null,
)
