/*
 * Carries a team attendance summary: reportee counts per status, member entries, and customer
 * locations keyed by string.
 */
package com.elvavel.app.features.attendance.model

import com.elvavel.app.base.model.CommonContentModelList

/**
 * Counts default to zero but stay nullable, so readers must still handle null.
 */
data class TeamAttendanceResponseObject(

	val totalReporteesCount: Int? = 0,

	val userAttendanceModelList: CommonContentModelList<TeamAttendanceContentItem>? = null,

	val onLeaveReporteesCount: Int? = 0,

	val presentReporteesCount: Int? = 0,

	val customerId: Long? = null,

	val reportingManagerId: Long? = null,

	val absentReporteesCount: Int? = 0,

	val onHolidayReporteesCount: Int? = 0,

	val customerLocationModelMap: HashMap<String, MapValue>? = null
)
