/*
 * Carries an email and password pair; both are nullable, read-only properties.
 */
package com.elvavel.app.features.userprofile.model.updaterequest

data class ResetPasswordRequest(
    val email: String? = null,
    val password: String? = null
)
