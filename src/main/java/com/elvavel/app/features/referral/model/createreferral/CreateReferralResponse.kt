/*
 * Wraps the created referral, in the request's shape, together with a status.
 */
package com.elvavel.app.features.referral.model.createreferral

import com.elvavel.app.base.model.common.Status

data class CreateReferralResponse(
    val responseObject: CreateReferralRequest? = null,
    val status: Status? = null
)
