/*
 * Gson envelope for a reset-link check; the JSON key responseObject maps onto the renamed payload
 * field.
 */
package com.elvavel.app.base.model.resetlink

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class ResetLinkValidationResponse(
    @SerializedName("responseObject")
    val resetLinkValidationResponseObject: ResetLinkValidationResponseObject? = null,
    val status: Status? = null
)
