/*
 * Pairs an optional questionnaire payload with an optional status, both defaulting to null.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import com.elvavel.app.base.model.common.Status

data class AppraisalQuestionnaireResponse(

        val responseObject: ResponseObject? = null,

        val status: Status? = null
)
