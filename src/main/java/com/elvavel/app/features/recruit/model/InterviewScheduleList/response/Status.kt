/*
 * Carries a numeric code and a description; either may be absent and defaults to null.
 */
package com.elvavel.app.features.recruit.model.InterviewScheduleList.response

data class Status(

	val code: Int? = null,

	val desc: String? = null
)
