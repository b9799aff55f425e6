/*
 * Carries an update reply: an optional insurance item plus an optional status.
 */
package com.elvavel.app.features.userprofile.model.insurance

import com.elvavel.app.base.model.common.Status

data class UpdateInsuranceDependentDetailsResponse(
    val responseObject: InsuranceInfoValueItem?=null,
    val status: Status?=null
)
