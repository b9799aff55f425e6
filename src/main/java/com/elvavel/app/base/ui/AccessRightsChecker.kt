/*
 * Answers role checks for the signed-in user from one AccessRights object read from the preference
 * store under "ACCESS_RIGHT_ID". Each check reads one field and returns true only when that field
 * is present and non-empty, so a missing object, a null field or an empty field all count as no
 * access. customPreference must be injected before the first check, because the lazy load reads it
 * and reading an uninitialised lateinit property throws.
 */
package com.elvavel.app.base.ui

import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class AccessRightsChecker {
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Loaded on first use and kept for the life of this instance, so rights saved to the store
     * afterwards are not seen here; the as? cast turns a stored value of any other type into null.
     */
    private val accessRights: AccessRights? by lazy {
        customPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    /**
     * The ?. chain stops at the first null, and ?: turns that null into false.
     */
    fun canManageAnnouncements(): Boolean {
        return accessRights?.announcementManage?.isNotEmpty() ?: false
    }

    fun canReadWriteRecognition(): Boolean {
        return accessRights?.readWriteRecognition?.isNotEmpty() ?: false
    }

    fun canViewShiftRosterReports(): Boolean {
        return accessRights?.viewShiftRosterReports?.isNotEmpty() ?: false
    }
    fun canLeadAnnouncements(): Boolean {
        return accessRights?.announcementLead?.isNotEmpty() ?: false
    }

    fun canOwnAnnouncements(): Boolean {
        return accessRights?.announcementOwner?.isNotEmpty() ?: false
    }


    fun canManageCandidateDetailsAdmin(): Boolean {
        return accessRights?.candidateManageDetailsAdmin?.isNotEmpty() ?: false
    }
    fun canManageHiring(): Boolean {
        return accessRights?.hiringManager?.isNotEmpty() ?: false
    }

    fun canManageHuddleAdmin(): Boolean {
        return accessRights?.manageHuddleAdmin?.isNotEmpty() ?: false
    }
    fun canManageHuddleLead(): Boolean {
        return accessRights?.manageHuddleLead?.isNotEmpty() ?: false
    }
    fun canManageHuddleUser(): Boolean {
        return accessRights?.manageHuddleUser?.isNotEmpty() ?: false
    }
    fun canManageLeaveAdmin(): Boolean {
        return accessRights?.leaveAdmin?.isNotEmpty() ?: false
    }
    fun canManageLeaveLead(): Boolean {
        return accessRights?.leaveLead?.isNotEmpty() ?: false
    }
    fun canManageOkrAdmin(): Boolean {
        return accessRights?.manageOkrAdmin?.isNotEmpty() ?: false
    }

    fun canManageOkrLead(): Boolean {
        return accessRights?.manageOkrLead?.isNotEmpty() ?: false
    }

    fun canManageOkrUser(): Boolean {
        return accessRights?.manageOkrUser?.isNotEmpty() ?: false
    }
    fun canManageTalentMetricsAdmin(): Boolean {
        return accessRights?.talentMetricsAdmin?.isNotEmpty() ?: false
    }
    fun canManageTalentMetricsLead(): Boolean {
        return accessRights?.talentMetricsLead?.isNotEmpty() ?: false
    }
}
