/*
 * Holds one user's identity, contact details, roles, teams, locale settings, notification
 * preferences, team hierarchy and reporting manager as a single immutable value.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.model.user.UserTeamItem
import com.elvavel.app.features.userprofile.model.managerlist.ReportingManager

/**
 * Every property defaults to null, so any subset may be absent and callers must null-check each
 * field before use; copy() replaces single fields.
 */
data class IdeaCreator(

    val userId: Long? = null,

    val customerId: Long? = null,

    val name: String? = null,

    val email: String? = null,

    val status: String? = null,

    val userRole: List<UserRoleItem>? = null,

    val userTeam: List<UserTeamItem>? = null,

    val timeZone: String? = null,

    val locale: String? = null,

    val notificationSettings: List<NotificationSetting>? = null,

    val frequencyType: String? = null,

    val relevanceType: String? = null,

    val parentTeamHierarchies: List<ParentTeamHierarchy>? = null,

    val landingPage: String? = null,

    val completionPercent: Long? = null,

    val profileImg: String? = null,

    val reportingManager: ReportingManager? = null,

    val aboutMe: String? = null
)
