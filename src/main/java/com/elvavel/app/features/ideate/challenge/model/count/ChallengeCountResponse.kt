/*
 * Pairs the challenge counts with a status, and both default to null when absent.
 */
package com.elvavel.app.features.ideate.challenge.model.count

import com.elvavel.app.base.model.common.Status

data class ChallengeCountResponse(
    val responseObject: ChallengeCountRO? = null,
    val status: Status? = null
)
