/*
 * Wraps a team shift payload together with a status, either of which may be null.
 */
package com.elvavel.app.features.shifts.model

import com.elvavel.app.base.model.common.Status

data class TeamShiftResponse(
    var responseObject: TeamShiftResponseObject? = null,
    var status: Status? = null,
)
