/*
 * Wraps the engagement score payload and a common status, both defaulting to null.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class EngagementSurveyScoreResponse(
    val responseObject: EngagementResponseObject? = null,
    val status: Status? = null
)
