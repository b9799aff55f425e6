/*
 * Pairs a nullable ResponseObject payload with a nullable Status, both defaulting to null.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import com.elvavel.app.base.model.common.Status

data class SurveyQuestionnaireResponse(
        val responseObject: ResponseObject? = null,
        val status: Status? = null)
