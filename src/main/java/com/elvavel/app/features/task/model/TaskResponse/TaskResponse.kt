/*
 * Holds one page of task items with its paging counts, sort order and first/last flags. taskType
 * alone has no default and stays mutable.
 */
package com.elvavel.app.features.task.model.TaskResponse

import com.elvavel.app.base.model.SortItem

data class TaskResponse(

	val number: Int? = null,

	val last: Boolean? = null,

	val size: Int? = null,

	val numberOfElements: Int? = null,

	val totalPages: Int? = null,

	val sort: List<SortItem>? = null,

	val content: List<TaskContentItem>? = null,

	val first: Boolean? = null,

	val totalElements: Int? = null,
	var taskType :Int?
)
