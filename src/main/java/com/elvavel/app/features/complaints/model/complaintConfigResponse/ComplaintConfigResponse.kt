/*
 * Pairs a nullable ComplaintConfig with a nullable Status, both defaulting to null.
 */
package com.elvavel.app.features.complaints.model.complaintConfigResponse

import com.elvavel.app.base.model.common.Status

data class ComplaintConfigResponse (
	val responseObject : ComplaintConfig? = null,
	val status: Status? = null
)
