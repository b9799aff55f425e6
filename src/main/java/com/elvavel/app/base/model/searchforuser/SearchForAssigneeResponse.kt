/*
 * Gson envelope for an assignee search; the JSON key responseObject fills the
 * searchForAssigneeResponse payload field.
 */
package com.elvavel.app.base.model.searchforuser

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class SearchForAssigneeResponse(
    @SerializedName("responseObject")
    val searchForAssigneeResponse: SearchForAssigneeResponseObject? = null,
    val status: Status? = null
)
