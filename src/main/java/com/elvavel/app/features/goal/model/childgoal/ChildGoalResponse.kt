/*
 * Gson reply whose responseObject key maps to a list of child goals; both fields may be null.
 */
package com.elvavel.app.features.goal.model.childgoal

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class ChildGoalResponse(
    @SerializedName("responseObject")
    val childGoalRO: List<ChildGoalRO>? = null,
    val status: Status? = null
)
