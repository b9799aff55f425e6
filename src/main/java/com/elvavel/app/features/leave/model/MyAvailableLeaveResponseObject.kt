/*
 * Pairs a leave count model, which Gson reads from the JSON key responseObject, with a status,
 * both null by default.
 */
package com.elvavel.app.features.leave.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class MyAvailableLeaveResponseObject(
    @SerializedName("responseObject")
    val userLeaveCountModel: UserLeaveCountModel? = null,
    val status: Status? = null
)
