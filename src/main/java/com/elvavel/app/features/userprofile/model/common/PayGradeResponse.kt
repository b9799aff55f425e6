/*
 * Pairs a Status with a nullable list of pay-grade items, both defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.common

import com.elvavel.app.base.model.common.Status

data class PayGradeResponse(
	val responseObject: List<PayGradeResponseObjectItem>? = null,
	val status: Status? = null
)
