/*
 * Pairs the paginated team timeline holder, which Gson reads from the JSON key responseObject,
 * with a status, both null by default.
 */
package com.elvavel.app.features.leave.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class MyTeamLeaveTimeLineResponseObjecV2(
    @SerializedName("responseObject")
    val teamTimelineUserModel: MyTeamLeaveResponseListV2? = null,
    val status: Status? = null
)
