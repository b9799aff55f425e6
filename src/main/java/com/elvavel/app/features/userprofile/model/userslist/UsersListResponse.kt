/*
 * Pairs an optional UsersListResponseObject payload with an optional Status, both defaulting to
 * null.
 */
package com.elvavel.app.features.userprofile.model.userslist

import com.elvavel.app.base.model.common.Status

data class UsersListResponse(
	val responseObject: UsersListResponseObject? = null,
	val status: Status? = null,
)
