/*
 * Wraps the pending appraisal list reply for Gson, binding the JSON key responseObject to the page
 * object alongside its status.
 */
package com.elvavel.app.features.appraisal.model.getlist

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class AppraisalPendingListResponse(
    @SerializedName("responseObject")
    val appraisalPendingListResponseObject: AppraisalPendingListResponseObject? = null,
    val status: Status? = null
)
