/*
 * Pairs the challenge list payload with a status, each defaulting to null.
 */
package com.elvavel.app.features.ideate.challenge.model.getchallengelist

import com.elvavel.app.base.model.common.Status

data class ChallengeListResponse(
    val responseObject: ChallengeListRO? = null,
    val status: Status? = null
)
