/*
 * Pairs a status with a response object of leave request details; both default to null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class LeaveCountModelV2(
    val responseObject: LeaveCountModelV2ResponseObject?=null,
    val status: Status?=null
)
