/*
 * Bundles an optional salary info payload with an optional status.
 */
package com.elvavel.app.features.userprofile.model.salary

import com.elvavel.app.base.model.common.Status

data class SalaryInfoResponse(
    val responseObject: SalaryInfoResponseObject? = null,
    val status: Status? = null
)
