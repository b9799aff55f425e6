/*
 * Holds the parts of a login response in one value. Every property is nullable and defaults to
 * null, so any of them may be left out.
 */
package com.elvavel.app.base.model.login.response

/**
 * entitlement maps String keys to Boolean flags, while entitlementMap maps String keys to String
 * values.
 */
data class LoginResponseObject(
    val integratedProviders: List<String>? = null,
    val entitlement: Map<String, Boolean>? = null,
    val entitlementMap: Map<String, String>? = null,
    val tokens: Tokens? = null,
    val cookie: String? = null,
    val accessRights: AccessRights? = null,
    val team: Team? = null,
    val user: User? = null,
    val customer: Customer? = null,
    val customerSettings: CustomerSettings? = null
)
