/*
 * Pairs an assessment summary payload with a response status, both nullable.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class AssessmentSummaryResponse(
    val responseObject: AssessmentSummaryResponseObject? = null,
    val status: Status? = null

)
