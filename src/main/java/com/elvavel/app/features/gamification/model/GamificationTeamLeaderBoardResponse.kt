/*
 * Envelope pairing a team leaderboard payload with a status; both default to null.
 */
package com.elvavel.app.features.gamification.model

import com.elvavel.app.base.model.common.Status

data class GamificationTeamLeaderBoardResponse(
    val responseObject: GamificationTeamLeaderBoardResponseObject? = null,
    val status: Status? = null
)
