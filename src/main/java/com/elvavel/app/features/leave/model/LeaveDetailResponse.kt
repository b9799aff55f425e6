/*
 * Pairs a status with a single leave request item; both default to null when absent.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class LeaveDetailResponse (
    val responseObject: LeaveRequestItem?=null,
    val status: Status?=null
)
