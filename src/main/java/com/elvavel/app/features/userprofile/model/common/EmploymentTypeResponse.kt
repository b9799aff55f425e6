/*
 * Pairs a Status with a nullable list of GenderListResponseObjectItem entries; either field
 * defaults to null when missing.
 */
package com.elvavel.app.features.userprofile.model.common

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem

data class EmploymentTypeResponse(
	val responseObject: List<GenderListResponseObjectItem>? = null,
	val status: Status? = null
)
