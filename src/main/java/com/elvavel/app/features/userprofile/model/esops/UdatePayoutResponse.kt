/*
 * Wraps a PayoutRequestBody with a Status, both optional, as one response.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.common.Status

data class UdatePayoutResponse(
    val responseObject: PayoutRequestBody? = null,
    val status: Status? = null
)
