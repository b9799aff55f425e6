/*
 * Gson envelope for an activity log reply: the page read from "responseObject", plus its Status.
 */
package com.elvavel.app.base.model.activitylogs

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class ActivityLogResponse(
        @SerializedName("responseObject")
        val activityLogResponseObject: ActivityLogResponseObject? = null,

        val status: Status? = null
)
