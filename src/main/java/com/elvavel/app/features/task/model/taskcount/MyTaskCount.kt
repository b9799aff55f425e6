/*
 * Pairs the task-count figures in responseObject with the reply's status, both nullable.
 */
package com.elvavel.app.features.task.model.taskcount

import com.elvavel.app.base.model.common.Status

data class MyTaskCount(
    val responseObject: TaskCountRO? = null,
    val status: Status? = null
)
