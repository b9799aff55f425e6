/*
 * Pairs a survey response payload with a common status; either may be null.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class EngagementSurveyResponse(
        val responseObject:SurveyResponseObject?=null,
    val status: Status? = null,
)
