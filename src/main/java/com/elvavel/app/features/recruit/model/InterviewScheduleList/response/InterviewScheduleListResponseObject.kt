/*
 * Wraps a nullable list of interview schedules and a status; both default to null.
 */
package com.elvavel.app.features.recruit.model.InterviewScheduleList.response

data class InterviewScheduleListResponseObject(

	val responseObject: List<InterviewScheduleResponse>? = null,

	val status: Status? = null
)
