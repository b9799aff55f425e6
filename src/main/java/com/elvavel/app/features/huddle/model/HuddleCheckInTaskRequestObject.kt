/*
 * Pairs a CreateTaskRequest with a check-in type string; both are mutable and nullable.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.features.task.model.createtask.request.CreateTaskRequest

data class HuddleCheckInTaskRequestObject(
    var task: CreateTaskRequest? = null,
    var taskCheckInType: String? = null
)
