/*
 * Request body pairing a reset code with the new password.
 */
package com.elvavel.app.base.model.resetlink

data class ResetPasswordRequest(
    val code: String? = null,
    val password: String? = null
)
