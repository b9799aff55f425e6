/*
 * Every field is nullable, but only name has no default, so callers must always pass it.
 */
package com.elvavel.app.base.model.login.response

data class Team(
	val teamTypeId: Long? = null,
	val customerId: Long? = null,
	val id: Long? = null,
	val name: String?
)
