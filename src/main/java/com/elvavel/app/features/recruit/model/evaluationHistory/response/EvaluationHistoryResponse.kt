/*
 * Wraps an evaluation history, which Gson reads from the JSON key responseObject, together with
 * its status.
 */
package com.elvavel.app.features.recruit.model.evaluationHistory.response

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class EvaluationHistoryResponse(
    @SerializedName("responseObject")
    val evaluationHistory: EvaluationHistory? = null,

    val status: Status? = null
)
