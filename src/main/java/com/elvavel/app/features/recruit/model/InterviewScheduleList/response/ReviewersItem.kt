/*
 * Describes one reviewer in a schedule by name, image, user id and status, all nullable.
 */
package com.elvavel.app.features.recruit.model.InterviewScheduleList.response

data class ReviewersItem(

	val name: String? = null,

	val profileImg: String? = null,

	val userId: Long? = null,

	val status: String? = null
)
