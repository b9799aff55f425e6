/*
 * Holds one user's profile details, numeric id and team memberships.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.base.model.user.UserTeamItem

/**
 * Every field defaults to null, and the team list may itself hold null entries.
 */
data class UserInfoModel(
	val userTeam: List<UserTeamItem?>? = null,

	val name: String? = null,

	val timeZone: String? = null,

	val profileImg: String? = null,

	val userId: Int? = null,

	val email: String? = null,

	val userDesignation: String? = null
)
