/*
 * Wraps a paged task list under the responseObject key, with an optional status.
 */
package com.elvavel.app.features.task.model.TaskResponse

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class TaskListResponse(
	@SerializedName("responseObject")
	val taskResponse: TaskResponse? = null,

	val status: Status? = null
)
