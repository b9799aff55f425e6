/*
 * Wraps one payouts history page together with a status; both may be null.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.common.Status

data class PayoutsHistoryResponse(
    val responseObject: PayoutsHistoryResponseObject? = null,
    val status: Status? = null
)
