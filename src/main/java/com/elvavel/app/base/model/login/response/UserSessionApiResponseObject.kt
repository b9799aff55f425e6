/*
 * Holds a user session payload: access rights, customer and its settings, entitlements, team,
 * tokens, user, session key and cookie.
 */
package com.elvavel.app.base.model.login.response

/**
 * Every property is nullable and defaults to null, so callers must null-check each one.
 */
data class UserSessionApiResponseObject(

	val accessRights: AccessRights? = null,

	val customer: Customer? = null,

	val customerSettings: CustomerSettings? = null,

	val entitlement: Map<String,Boolean> ?= null,

    val entitlementMap: Map<String,String> ?= null,

	val integratedProviders: List<String>? = null,

	val lastLoginTime: Long? = null,

	val team: Team? = null,

	val tokens: Tokens? = null,


	val user: User? = null,

	val userSessionKey: String? = null,

	val userType: String? = null,

	val cookie: String? = null
	)
