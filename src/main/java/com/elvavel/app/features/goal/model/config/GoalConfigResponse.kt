/*
 * Wraps goal settings with a status; Gson reads the settings from the JSON key responseObject.
 */
package com.elvavel.app.features.goal.model.config

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class GoalConfigResponse(

    @SerializedName("responseObject")
    val goalConfigRO: GoalConfigRO? = null,
    val status: Status? = null
)
