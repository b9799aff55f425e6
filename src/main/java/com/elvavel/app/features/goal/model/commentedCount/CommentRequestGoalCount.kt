/*
 * Gson reply whose responseObject key holds a single goal-count object rather than a list, beside
 * a status.
 */
package com.elvavel.app.features.goal.model.commentedCount

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class CommentRequestGoalCount(
    @SerializedName("responseObject")
    val myGoalsCountRO: CommentRequestedGoalCountRspObject? = null,
    val status: Status? = null
)
