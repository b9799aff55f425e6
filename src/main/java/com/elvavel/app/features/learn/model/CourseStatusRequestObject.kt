/*
 * Carries a single optional course instance status string, which defaults to null.
 */
package com.elvavel.app.features.learn.model

data class CourseStatusRequestObject(
	var userCourseInstanceStatus: String? = null
)
