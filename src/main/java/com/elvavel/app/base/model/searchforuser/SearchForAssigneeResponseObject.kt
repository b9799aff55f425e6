/*
 * Search payload: the JSON key responseList fills assigneeResponseList, with numberOfResults
 * beside it.
 */
package com.elvavel.app.base.model.searchforuser

import com.google.gson.annotations.SerializedName

data class SearchForAssigneeResponseObject(
    @SerializedName("responseList")
    val assigneeResponseList: List<AssigneeResponseListItem>? = null,
    val numberOfResults: Int? = null
)
