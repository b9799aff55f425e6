package com.elvavel.app.features.userprofile.model.appraisal

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response model for Appraisal Summary of a user
 */
@JsonClass(generateAdapter = true)
data class AppraisalSummaryResponse(

	@Json(name = "responseObject")
	val responseObject: List<ResponseObject>? = null,

	@Json(name = "status")
	val status: Status? = null
)
