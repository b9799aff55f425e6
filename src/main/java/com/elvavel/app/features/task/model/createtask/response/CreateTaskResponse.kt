/*
 * Wraps a create-task reply: Gson reads the JSON key responseObject into createTask, beside a
 * status.
 */
package com.elvavel.app.features.task.model.createtask.response

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class CreateTaskResponse(

    @SerializedName("responseObject")
    val createTask: CreateTask? = null,

    val status: Status? = null
)
