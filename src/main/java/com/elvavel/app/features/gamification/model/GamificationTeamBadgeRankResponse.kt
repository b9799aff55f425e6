/*
 * Envelope pairing a team badge rank payload with a status, both defaulting to null.
 */
package com.elvavel.app.features.gamification.model

import com.elvavel.app.base.model.common.Status

data class GamificationTeamBadgeRankResponse(
    val responseObject: GamificationTeamBadgeRankResponseObject? = null,
    val status: Status? = null
)
