/*
 * Wraps the page model together with a status, and Gson fills interviewListResponse from the JSON
 * key responseObject.
 */
package com.elvavel.app.features.recruit.model.InterviewListResponse

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class InterviewListResponseObject(
    @SerializedName("responseObject") val interviewListResponse: InterviewListResponseModel? = null,
    val status: Status? = null
)
