/*
 * Pairs a status with a nullable list of denomination items, where each item may itself be null.
 */
package com.elvavel.app.features.userprofile.model.denomination

import com.elvavel.app.base.model.common.Status

data class DenominationSearchResponse(

	val responseObject: List<DenominationSearchResponseObjectItem?>? = null,

	val status: Status? = null
)
