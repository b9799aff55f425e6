/*
 * Answers feature and product switches from two maps loaded once from the preference store, a
 * key-to-Boolean entitlement map and a key-to-String settings map. Some checks chain to others:
 * shift needs attendance, team hum and the engagement game need PH_ENGAGE, and timesheet needs
 * PH_PLAN. The attendance and complaint checks also read a CustomerSettings object on every call.
 * customPreference must be injected before any check runs.
 */
package com.elvavel.app.base.ui

import android.content.Context
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class EntitlementChecker {

    @Inject lateinit var context: Context
    @Inject lateinit var customPreference: PreferenceStore<Any>

    /**
     * Cached on first access for this instance's lifetime. The cast does not check key or value
     * types; a stored value that is not a HashMap throws ClassCastException, and a null map makes
     * every lookup null.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        customPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
    }

    private val entitlementMap: HashMap<String, String>? by lazy {
        customPreference.getObject("ENTITLEMENT_MAP", HashMap::class.java) as HashMap<String, String>?
    }

    // getters
    fun isRnrEnabled(): Boolean {
        val ent = entitlements
        // A != null check only needs the key to be present, so a stored false still counts:
        // {"ENABLE_RNR": false} gives true.
        return ent?.get("ENABLE_RNR") != null
    }

    fun isAtsEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_ATS") != null
    }

    fun isShiftEnabled(): Boolean {
        val ent = entitlements
        // Attendance in turn needs an attendance config in the stored CustomerSettings.
        return (ent?.get("ENABLE_SHIFT") == true) && isAttendanceEnabled()
    }

    fun isNotesEnabled(): Boolean {
        val ent = entitlements
        // An == true check needs the value to be true, so a stored false and a missing key both
        // give false.
        return ent?.get("ENABLE_NOTES") == true
    }

    fun isSurveyEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_SURVEY") != null
    }

    fun isTaskEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_TASK") != null
    }

    fun isTeamHumEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_TEAM_HUM") == true && isEngageEnabled()
    }

    fun isTimesheetEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_TIMESHEET") == true && isPlanEnabled()
    }

    fun hasNoProducts(): Boolean {
        return !(isHireEnabled()
                || isEngageEnabled()
                || isNurtureEnabled()
                || isOkrPhEnabled()
                || isConnectEnabled())
    }

    fun isAnnouncementEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_ANNOUNCEMENT") != null
    }

    fun isTalentFeedbackEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_TALENTFEEDBACK") != null
    }

    fun isEngagementGameEnabled(): Boolean {
        val ent = entitlements
        // A missing key gives null, which ?: turns into false; && then skips isEngageEnabled.
        return ((ent?.get("ENABLE_ENGAGEMENT_GAME") ?: false)
                && isEngageEnabled())

    }
    fun isMobileBottomNavEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_MOBILE_BOTTOM_NAV") != null
    }

    fun isChatEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_CHATHUM") == true
    }

    fun isComplaintEnabled(): Boolean {
        val customerSettings = customPreference.getObject("customerSetting", CustomerSettings::class.java) as? CustomerSettings
        // The key is looked up only when the stored settings carry a complaint config; otherwise
        // the result is false whatever the key holds.
        return if (customerSettings?.complaintConfigModel != null){
            val ent = entitlements
            ent?.get("ENABLE_COMPLAINT") != null
        } else {
            false
        }
    }

    fun isEngageEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_ENGAGE") != null
    }

    fun isGoalsEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_GOALS") != null
    }

    fun isHireEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_HIRE") != null
    }

    fun isConnectEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_CONNECT") == true
    }

    fun isIdeateEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_IDEATE") != null
    }

    fun isCourseManagementEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_COURSE_MANAGEMENT") == true
    }

    fun isLeaveManagementEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_LEAVE_MANAGEMENT") != null
    }

    fun hasAnyProduct(): Boolean {
        if (hasNoProducts()) return true
        return (isEngageEnabled()
                || isHireEnabled()
                || isNurtureEnabled()
                || isOkrPhEnabled())
    }

    fun isAttendanceEnabled(): Boolean {
        val ent = entitlements
        // The settings object is read from the store on each call, so, unlike the two maps, it
        // reflects later writes.
        return if (ent?.get("ENABLE_ATTENDANCE") == true) {
            val customerSettings =
                customPreference.getObject("customerSetting", CustomerSettings::class.java) as? CustomerSettings
            customerSettings?.attendanceConfig != null
        } else false
    }

    fun isNurtureEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_NURTURE") != null
    }

    fun isOkrEnabled(): Boolean {
        val ent = entitlements
        return (ent?.get("ENABLE_OKR") == true)
    }

    fun isHomepageV2(): Boolean {
        val map = entitlementMap
        // Case-insensitive, so "V2" also matches; a missing map or key makes the chain null, which
        // == true turns into false.
        return map?.get("HOMEPAGE_VERSION")?.equals("v2", ignoreCase = true) == true
    }

    fun isOkrPhEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_OKR") != null
    }

    fun isOneToOneEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_ONE2ONE") != null
    }

    fun isEngatiEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("ENABLE_ENGATI") == true
    }

    fun isPlanEnabled(): Boolean {
        val ent = entitlements
        return ent?.get("PH_PLAN") != null
    }
}
