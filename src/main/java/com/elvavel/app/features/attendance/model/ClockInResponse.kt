/*
 * Pairs a ClockInModel result with a status; both are read-only and default to null.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.base.model.common.Status

data class ClockInResponse(
    val responseObject: ClockInModel? = null,
    val status: Status? = null
)
