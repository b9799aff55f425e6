/*
 * Pairs a status with a nullable list of applicability entries, with every field mutable.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Status

data class ApplicabilityResponse(

	var responseObject: List<ApplicabilityResponseObject?>? = null,

	var status: Status? = null
)
