/*
 * Holds one interview schedule entry: round, types, start and end as Long values, reviewers, and
 * whether rescheduling is enabled, all nullable.
 */
package com.elvavel.app.features.recruit.model.InterviewScheduleList.response

data class InterviewScheduleResponse(

	val enableReschedule: Boolean? = null,

	val round: Int? = null,

	val interviewType: String? = null,

	val start: Long? = null,

	val end: Long? = null,

	val type: String? = null,

	val reviewers: List<ReviewersItem>? = null,

	val scheduleId: String? = null
)
