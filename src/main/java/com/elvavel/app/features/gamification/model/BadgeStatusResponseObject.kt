/*
 * Gson reads the badge list from the "badgeResponses" key next to userInfo, and callers see only
 * the entries that filterActiveBadges accepts.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName

data class BadgeStatusResponseObject(
    @SerializedName("badgeResponses") private val _badgeStatusResponseObjectList: List<BadgeStatusItem>? = null,
    val userInfo: UserInfo? = null
) {
    /**
     * Recomputed on each read; a null list gives null, and a missing badgeId is passed as an empty
     * string.
     */
    val activeBadgeStatus
        get():List<BadgeStatusItem>? = _badgeStatusResponseObjectList?.filter {
            filterActiveBadges(it.badgeId ?: "")
        }
}
