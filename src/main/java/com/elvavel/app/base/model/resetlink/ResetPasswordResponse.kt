/*
 * Envelope for a password reset: a payload plus a shared status, both nullable.
 */
package com.elvavel.app.base.model.resetlink

import com.elvavel.app.base.model.common.Status

data class ResetPasswordResponse(
    val responseObject: ResponseObject? = null,
    val status: Status? = null
)
