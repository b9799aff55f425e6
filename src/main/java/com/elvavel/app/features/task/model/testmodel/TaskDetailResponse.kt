/*
 * Wraps the task ResponseObject with a Status and a separate string statusCode.
 */
package com.elvavel.app.features.task.model.testmodel

data class TaskDetailResponse(
	val responseObject: ResponseObject? = null,
	val status: Status? = null,
	val statusCode: String? = null
)
