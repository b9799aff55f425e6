/*
 * Moshi model that pairs a nullable summary object with the nullable status of the same response.
 */
package com.elvavel.app.features.userprofile.model

import com.elvavel.app.base.model.common.Status
import com.squareup.moshi.Json

data class SummaryResponse(

    @Json(name = "responseObject")
    val responseObject: SummaryResponseObject? = null,

    @Json(name = "status")
    val status: Status? = null
)
