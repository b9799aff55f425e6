/*
 * Wraps an insurance info payload with its response status; both may be null.
 */
package com.elvavel.app.features.userprofile.model.insurance

import com.elvavel.app.base.model.common.Status

data class InsuranceInfoResponse(
    val responseObject: InsuranceInfoResponseObject? = null,
    val status: Status? = null
)
