/*
 * Models a survey-creation reply that pairs an optional result object with a status.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

/**
 * Both fields default to null, so either may be missing.
 */
data class CreateSurveyResponse(
    val responseObject: CreateSurveyResponseObject? = null,
    val status: Status? = null,
)
