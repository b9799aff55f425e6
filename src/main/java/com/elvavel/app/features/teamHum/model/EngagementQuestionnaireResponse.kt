/*
 * Pairs an EngagementQuestionnaireResponseObject with a Status; both default to null, so either
 * may be absent.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class EngagementQuestionnaireResponse(
    val responseObject: EngagementQuestionnaireResponseObject? = null,
    val status: Status? = null
)
