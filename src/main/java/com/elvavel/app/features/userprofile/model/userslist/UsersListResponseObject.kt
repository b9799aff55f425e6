package com.elvavel.app.features.userprofile.model.userslist

/**
 * One page of the users list: the users of the page and how many users match in all.
 */
data class UsersListResponseObject(
	val content: List<UsersListContentItem?>? = null,
	val totalElements: Int? = null
)
