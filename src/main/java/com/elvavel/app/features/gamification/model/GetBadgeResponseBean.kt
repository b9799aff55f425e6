/*
 * Gson model of a set of badges that exposes only the ones filterActiveBadges accepts.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName

data class GetBadgeResponseBean(
    @SerializedName("badgeResponseBean")
    private val _badgeList: ArrayList<BadgeObject>? = null,
    val totalBadgesCount: Int? = 0
) {
    /**
     * Recomputed on each read; a null list yields an empty list and null ids are rejected.
     */
    val activeBadges: ArrayList<BadgeObject>
        get() = _badgeList?.filterTo(ArrayList()) { filterActiveBadges(it.badgeId ?: "") }
            ?: arrayListOf()
}
