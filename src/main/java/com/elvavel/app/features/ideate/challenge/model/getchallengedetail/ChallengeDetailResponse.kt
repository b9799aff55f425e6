/*
 * Pairs one challenge detail payload with a status, each null when absent.
 */
package com.elvavel.app.features.ideate.challenge.model.getchallengedetail

import com.elvavel.app.base.model.common.Status

data class ChallengeDetailResponse(
    val responseObject: ChallengeDetailRO? = null,
    val status: Status? = null
)
