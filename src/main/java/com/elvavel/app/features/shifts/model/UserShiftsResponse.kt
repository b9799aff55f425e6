/*
 * Wraps a shifts result object together with a Status; either field may be null.
 */
package com.elvavel.app.features.shifts.model

import com.elvavel.app.base.model.common.Status

data class UserShiftsResponse (
	var responseObject : UserShiftsResponseObject ? = null,
	var status         : Status                  ? = null
)
