/*
 * Wraps an optional CourseCountMap, which stays null when none is supplied.
 */
package com.elvavel.app.features.learn.model

data class MyCourseCountResponse(
    var courseCountMap: CourseCountMap? = null,
)
