/*
 * Pairs a page of leave request results with its status, and both may be null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class RequestStatusListResponse(
    val responseObject: RequestStatusListResponseObject? = null,
    val status: Status? = null
)
