/*
 * Holds a user's profile fields; userId is a Long, status is a String, and all are nullable.
 */
package com.elvavel.app.features.task.model.testmodel

data class UserDetails(
	val name: String? = null,
	val timeZone: String? = null,
	val profileImg: String? = null,
	val locale: String? = null,
	val userId: Long? = null,
	val email: String? = null,
	val status: String? = null
)
