/*
 * Pairs a paged list of task items from the task feature with a status.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem

/**
 * Both fields are read-only and default to null, so the object can be built with no arguments.
 */
data class HuddleDashboardTaskResponseObject(val responseObject : CommonContentModelList<TaskContentItem> ? = null,
                                             val status : Status? = null)
