/*
 * Top-level reply that pairs a Status with a ResponseObject page; either may be null.
 */
package com.elvavel.app.features.survey.model.getlist

import com.elvavel.app.base.model.common.Status

data class SurveyListResponse(
	val responseObject: ResponseObject? = null,
	val status: Status? = null
)
