/*
 * Gson model for a server reply: the JSON key responseObject maps to a list of assignee items,
 * alongside a nullable status.
 */
package com.elvavel.app.features.goal.model.assigneelistgoal

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class AssigneeListResponse(
    @SerializedName("responseObject")
    val assigneeResponseList: List<AssigneeResponseListItem>? = null,
    val status: Status? = null
)
