package com.elvavel.app.feature.visibility

import android.content.Context
import android.content.Intent
import com.elvavel.app.base.MainActivity
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import java.util.LinkedHashMap

class FeatureVisibility {

    lateinit var entitlementHelper: EntitlementChecker
    lateinit var accessRightHelper: AccessRightsChecker

    /**
     * Needs the leave module plus either the admin or the lead leave right. For example, module on
     * with only the lead right gives true, and module off gives false whatever the rights are.
     */
    fun isTeamLeaveVisibleEntitled(): Boolean {
        return entitlementHelper.isLeaveManagementEnabled() &&
                (accessRightHelper.canManageLeaveAdmin() || accessRightHelper.canManageLeaveLead())
    }

    fun hasPersonalLeaveEntitlement():Boolean{
        return entitlementHelper.isLeaveManagementEnabled()
    }

    fun hasRecognitionRight():Boolean{
        return entitlementHelper.isRnrEnabled() && accessRightHelper.canReadWriteRecognition()
    }

    // All three announcement rights are queried (non-short-circuit).
    fun hasAnnouncementAccess():Boolean{
        // The entitlement check still short-circuits, so when announcements are off none of the
        // three rights is queried.
        return entitlementHelper.isAnnouncementEnabled() &&(  accessRightHelper.canOwnAnnouncements() or
                accessRightHelper.canManageAnnouncements() or
                accessRightHelper.canLeadAnnouncements())
    }

    fun hasInterviewEntitlement(): Boolean{
        return entitlementHelper.isAtsEnabled()
    }
    fun hasPinnedEntitlement(): Boolean{
        return entitlementHelper.isIdeateEnabled()
    }

    fun hasHumEntitlement():Boolean{
        return entitlementHelper.isAttendanceEnabled()
    }

    fun isAnnouncementSectionVisible() =
        entitlementHelper.isAnnouncementEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.ANNOUNCEMENT_SECTION.key)

    fun isFeedbackSectionVisible() =
        entitlementHelper.isTalentFeedbackEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.FEEDBACK_SECTION.key)

    fun isGamificationSectionVisible() =
        entitlementHelper.isEngagementGameEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.GAMIFICATION_SECTION.key)

    fun isGoalSectionVisible() =
        entitlementHelper.isGoalsEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.GOAL_SECTION.key)

    fun isPendingInterviewsVisible() =
        entitlementHelper.isAtsEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.PENDING_INTERVIEWS.key)

    fun isPersonalLeaveVisible() =
        entitlementHelper.isLeaveManagementEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.PERSONAL_LEAVE.key)

    /**
     * Uses the rights-aware check, so a leave-entitled user without admin or lead rights never
     * sees team leave.
     */
    fun isTeamLeaveVisible() =
        isTeamLeaveVisibleEntitled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.TEAM_LEAVE.key)

    /**
     * True if either leave section shows. A user who disabled personal leave but can see team
     * leave still gets true.
     */
    fun isLeaveVisible() = isPersonalLeaveVisible() || isTeamLeaveVisible()



    fun isNewJoineesVisible() =
        !FeatureConfigCache.isFeatureDisabled(HomeFeature.NEW_JOINEES.key)

    fun isOpenTaskVisible() =
        entitlementHelper.isTaskEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.OPEN_TASK.key)

    /**
     * Either entitlement is enough. With announcements off and ideate on, the section shows unless
     * the user disabled it.
     */
    fun isPinnedItemVisible() = !FeatureConfigCache.isFeatureDisabled(HomeFeature.PINNED_ITEM.key ) && (entitlementHelper.isAnnouncementEnabled() || entitlementHelper.isIdeateEnabled())

    fun isQuickLinksVisible() =
        !FeatureConfigCache.isFeatureDisabled(HomeFeature.QUICK_LINKS.key)

    fun isRecognitionSectionVisible() =
        entitlementHelper.isRnrEnabled() && !FeatureConfigCache.isFeatureDisabled(HomeFeature.RECOGNITION_SECTION.key)

    fun isTodaysHumVisible() =
        !FeatureConfigCache.isFeatureDisabled(HomeFeature.TODAYS_HUM.key)

    fun isTodoSectionVisible() =
        !FeatureConfigCache.isFeatureDisabled(HomeFeature.TODO_SECTION.key)

    fun isTodoOrFeedbackVisible(): Boolean = isTodoSectionVisible() || isFeedbackSectionVisible()

    // Entitled home sections in display order, each mapped to whether the user left it enabled.
    fun getSectionVisibility(): LinkedHashMap<HomeFeature, Boolean> {
        // LinkedHashMap keeps insertion order, which is the order sections are listed. A section
        // that is not entitled is left out rather than mapped to false, so false means the user
        // turned it off and a missing key means it is not offered.
        val sections = LinkedHashMap<HomeFeature, Boolean>()

        if (entitlementHelper.isGoalsEnabled()) {
            sections[HomeFeature.GOAL_SECTION] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.GOAL_SECTION.key)
        }

        if (entitlementHelper.isRnrEnabled()) {
            sections[HomeFeature.RECOGNITION_SECTION] = !FeatureConfigCache.isFeatureDisabled(HomeFeature. RECOGNITION_SECTION.key)
        }

        if (entitlementHelper.isAnnouncementEnabled()) {
            sections[HomeFeature.ANNOUNCEMENT_SECTION] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.ANNOUNCEMENT_SECTION.key)
        }

        // New joinees and today's hum have no entitlement gate and are always present.
        sections[HomeFeature.NEW_JOINEES] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.NEW_JOINEES.key)

        sections[HomeFeature.TODAYS_HUM] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.TODAYS_HUM.key)

        if (entitlementHelper.isTalentFeedbackEnabled()) {
            sections[HomeFeature.FEEDBACK_SECTION] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.FEEDBACK_SECTION.key)
        }

        if (entitlementHelper.isLeaveManagementEnabled()) {
            sections[HomeFeature.PERSONAL_LEAVE] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.PERSONAL_LEAVE.key)
        }

        // Uses the same rights check as isTeamLeaveVisible, so the value stored here needs only
        // the user flag.
        if (isTeamLeaveVisibleEntitled()) {
            sections[HomeFeature.TEAM_LEAVE] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.TEAM_LEAVE.key)
        }

        if (entitlementHelper.isTaskEnabled()) {
            sections[HomeFeature.OPEN_TASK] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.OPEN_TASK.key)
        }

        if (entitlementHelper.isAtsEnabled()) {
            sections[HomeFeature.PENDING_INTERVIEWS] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.PENDING_INTERVIEWS.key)
        }

        if (entitlementHelper.isEngagementGameEnabled()) {
            sections[HomeFeature.GAMIFICATION_SECTION] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.GAMIFICATION_SECTION.key)
        }

        // Both branches store the same value, so the entry is added when announcements or ideate
        // is enabled, matching isPinnedItemVisible.
        if (entitlementHelper.isAnnouncementEnabled()) {
            sections[HomeFeature.PINNED_ITEM] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.PINNED_ITEM.key)
        } else if (entitlementHelper.isIdeateEnabled()) {
            sections[HomeFeature.PINNED_ITEM] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.PINNED_ITEM.key)
        }

        // Quick links are always present and always last.
        sections[HomeFeature.QUICK_LINKS] = !FeatureConfigCache.isFeatureDisabled(HomeFeature.QUICK_LINKS.key)

        return sections
    }
    /**
     * Returns an Intent for HomePageActivity when isHomepageV2 is true, and for MainActivity
     * otherwise.
     */
    fun createHomeIntent(ctx: Context) =
        if (useNewHomePage()) Intent(ctx, HomePageActivity::class.java)
        else Intent(ctx, MainActivity::class.java)

    fun useNewHomePage()= entitlementHelper.isHomepageV2()

    /**
     * This and the alias methods below only delegate to the matching has* method and return its
     * value unchanged.
     */
    fun isRecognitionRightGranted() = hasRecognitionRight()

    fun isAnnouncementAccessible() = hasAnnouncementAccess()

    fun isInterviewEntitled(): Boolean {
        return hasInterviewEntitlement()
    }

    fun isPinnedEntitled(): Boolean {
        return hasPinnedEntitlement()
    }

    fun isPersonalLeaveEntitled(): Boolean {
        return hasPersonalLeaveEntitlement()
    }
}
