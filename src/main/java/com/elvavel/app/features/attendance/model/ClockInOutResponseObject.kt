/*
 * Wraps one clock-in/out record with a status; the status has no default, so it must always be
 * passed.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.base.model.common.Status

data class ClockInOutResponseObject(
    var responseObject: ClockInOutResponseItem? = null,
    var status: Status
)
