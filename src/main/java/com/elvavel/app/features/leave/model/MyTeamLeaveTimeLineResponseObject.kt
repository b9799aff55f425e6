/*
 * Gson maps the JSON key responseObject onto teamTimelineUserModel, and any field missing from the
 * reply stays null.
 */
package com.elvavel.app.features.leave.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class MyTeamLeaveTimeLineResponseObject(
    @SerializedName("responseObject")
    val teamTimelineUserModel: LeaveTimelineUserModelList? = null,
    val status: Status? = null
)
