package com.elvavel.app.features.goal.model.mygoalscount

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

/**
 * Response of the goal count call; the counts object is read from the "responseObject" key.
 */
data class MyGoalsCount(
    @SerializedName("responseObject")
    val myGoalsCountRO: MyGoalsCountRO? = null,
    val status: Status? = null
)
