/*
 * Response wrapper pairing a nullable list of count items with a status.
 */
package com.elvavel.app.base.model.count

import com.elvavel.app.base.model.common.Status

data class ATSCountResponse(
    val responseObject: List<ATSCountResponseObjectItem>? = null,
    val status: Status? = null
)
