/*
 * Wraps a single, possibly null, task check-in together with its response status.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.common.Status

data class TaskStatusCheckInResponse(
    val responseObject: TaskCheckInsItem? = null,
    val status: Status? = null
)
