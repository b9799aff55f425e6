/*
 * Gson envelope that pairs a status with the score data, which @SerializedName maps from the JSON
 * key responseObject.
 */
package com.elvavel.app.features.recruit.model.ScoreParamsResponse

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class ScoreParamsResponseObject(
    @SerializedName("responseObject")
    val scoreParamsResponse: ScoreParamsResponse? = null,
    val status: Status? = null
)
