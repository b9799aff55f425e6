/*
 * Carries username and password, each nullable and null when omitted.
 */
package com.elvavel.app.base.model.login.request

data class LoginRequest(
    val password: String? = null,
    val username: String? = null
)
