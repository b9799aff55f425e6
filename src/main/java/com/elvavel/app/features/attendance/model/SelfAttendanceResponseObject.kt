/*
 * Wraps a self attendance payload with a status that must be passed, while the payload defaults to
 * null.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.base.model.common.Status

data class SelfAttendanceResponseObject(
    var responseObject: SelfAttendanceResponse? = null,
    var status: Status?,
)
