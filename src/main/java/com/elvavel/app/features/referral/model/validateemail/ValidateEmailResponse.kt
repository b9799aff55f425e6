/*
 * Response holding a nullable string payload and a nullable status.
 */
package com.elvavel.app.features.referral.model.validateemail

import com.elvavel.app.base.model.common.Status

data class ValidateEmailResponse(
    val responseObject: String? = null,
    val status: Status? = null
)
