/*
 * Wraps the created complaint together with the shared status object.
 */
package com.elvavel.app.features.complaints.model.createComplain.response

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

/**
 * Gson fills createComplaint from the JSON key responseObject.
 */
data class ComplaintCreateResponse(
    @SerializedName(value = "responseObject")
    val createComplaint: ComplaintCreate? = null,

    val status: Status? = null
)
