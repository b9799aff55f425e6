/*
 * Wraps an optional list of employment type strings with a status.
 */
package com.elvavel.app.features.jobs.model.employmenttype

import com.elvavel.app.base.model.common.Status

data class EmploymentTypeResponse(
	val responseObject: List<String>? = null,
	val status: Status? = null
)
