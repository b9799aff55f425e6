/*
 * Wraps team attendance content with a status, both nullable and defaulting to null.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.base.model.common.Status

data class TeamAttendanceResponse(
    val responseObject: TeamAttendanceResponseObject? = null,
    val status: Status? = null
)
