/*
 * Gson wrapper pairing a monthly badge ResponseObject with a status; both nullable.
 */
package com.elvavel.app.features.gamification.model

import com.elvavel.app.base.model.common.Status

data class MonthlyBadgesResponse(
    val responseObject: ResponseObject? = null,
    val status: Status? = null
)
