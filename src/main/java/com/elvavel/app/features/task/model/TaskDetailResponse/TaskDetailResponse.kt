/*
 * Holds the reply for a single task: the task item read from the responseObject key, plus an
 * optional status.
 */
package com.elvavel.app.features.task.model.TaskDetailResponse

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem

data class TaskDetailResponse(
	@SerializedName("responseObject")
	var responseObject: TaskContentItem? = null,
	val status: Status? = null,
)
