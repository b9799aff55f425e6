/*
 * Allow-list of the badge ids that GetBadgeResponseBean keeps; matching is exact and
 * case-sensitive.
 */
package com.elvavel.app.features.gamification.model

fun filterActiveBadges(badgeId: String): Boolean {
    return when (badgeId) {
        "POST_BADGE",
        "PERFORMER_BADGE",
        "SUPER_PERFORMER_BADGE",
        "REFERRAL_BADGE",
        "INTERVIEW_BADGE",
        "POWER_USER_BADGE" -> true
        else ->  {
            // Any other id is dropped.
            false
        }
    }
}
