/*
 * Response holding a nullable list of strings and a nullable status.
 */
package com.elvavel.app.features.referral.model.referralrelation

import com.elvavel.app.base.model.common.Status

data class ReferralRelationResponse(
    val responseObject: List<String>? = null,
    val status: Status? = null
)
