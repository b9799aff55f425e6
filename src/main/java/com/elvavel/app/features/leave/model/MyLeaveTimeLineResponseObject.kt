/*
 * Pairs one user timeline model, which Gson reads from the JSON key responseObject, with a status,
 * both null by default.
 */
package com.elvavel.app.features.leave.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class MyLeaveTimeLineResponseObject(
    @SerializedName("responseObject")
    val leaveTimelineUserModel: LeaveTimelineUserModel?=null,
    val status: Status? = null
)
