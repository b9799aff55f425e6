/*
 * Pairs a check-in hours payload with its Status; either may be null.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.common.Status

data class CheckInAvailableHoursResponse(
    var responseObject: CheckInAvailableHoursResponseObject? = null,
    var status: Status? = null
)
