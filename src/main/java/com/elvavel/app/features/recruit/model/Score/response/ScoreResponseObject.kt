/*
 * Envelope pairing the parsed score with a Status, read from the JSON key responseObject.
 */
package com.elvavel.app.features.recruit.model.Score.response

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class ScoreResponseObject(
    @SerializedName("responseObject") val scoreResponse: ScoreResponse? = null,
    val status: Status? = null
)
