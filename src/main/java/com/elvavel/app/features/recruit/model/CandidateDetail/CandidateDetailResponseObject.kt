/*
 * Wraps a candidate detail reply for Gson, mapping the JSON key responseObject onto
 * candidateDetailResponse, with status kept beside it.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class CandidateDetailResponseObject(
    @SerializedName("responseObject")
    val candidateDetailResponse: CandidateDetailResponse? = null,
    val status: Status? = null
)
