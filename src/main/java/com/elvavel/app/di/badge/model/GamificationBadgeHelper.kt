/*
 * Maps badge id strings to drawables and decides whether each badge is shown, based on the feature
 * entitlements in entitlementHelper.
 */
package com.elvavel.app.di.badge.model

import com.elvavel.app.R
import com.elvavel.app.base.ui.EntitlementChecker

class GamificationBadgeHelper {
    /**
     * Must be assigned before isBadgeEnabled receives an id that consults an entitlement, or the
     * lateinit read throws.
     */
    lateinit var entitlementHelper: EntitlementChecker

    fun getBadgeIcon(badgeId: String): Int {
        // Unknown ids keep this default, so any unmatched string shows the post icon.
        var badgeIcon = R.drawable.ic_badge_post
        when (badgeId) {
            "SUPER_PERFORMER_BADGE" -> {
                badgeIcon = R.drawable.ic_badge_star_performer
            }
            "POWER_USER_BADGE" -> {
                badgeIcon = R.drawable.ic_badge_power
            }
            "POST_BADGE" -> {
                badgeIcon = R.drawable.ic_badge_post
            }
            "PERFORMER_BADGE" -> {
                badgeIcon = R.drawable.ic_badge_performer
            }
            "REFERRAL_BADGE" -> {
                badgeIcon = R.drawable.ic_badge_brand_ambassador
            }
            "INTERVIEW_BADGE" -> {
                badgeIcon = R.drawable.ic_badge_interviewer
            }
        }
        return badgeIcon
    }

    fun isBadgeEnabled(badgeId: String?): Boolean {
        // A null or unknown id gives false. POWER_USER_BADGE is always true, and the other ids
        // each follow one entitlement; for example, REFERRAL_BADGE and INTERVIEW_BADGE both depend
        // on isAtsEnabled.
        return badgeId?.let {
            when (badgeId) {
                "POWER_USER_BADGE" -> true
                "POST_BADGE" -> entitlementHelper.isIdeateEnabled()
                "REFERRAL_BADGE" -> entitlementHelper.isAtsEnabled()
                "INTERVIEW_BADGE" -> entitlementHelper.isAtsEnabled()
                "PERFORMER_BADGE" -> entitlementHelper.isRnrEnabled()
                "SUPER_PERFORMER_BADGE" -> entitlementHelper.isRnrEnabled()
                else -> false
            }
        } ?: false
    }
}
