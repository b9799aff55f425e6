/*
 * Response wrapper that pairs the returned award body with a status; either may be null.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.common.Status

data class AwardEsopsResponse(
    val responseObject: AwardEsopsRequestBody? = null,
    val status: Status? = null
)
