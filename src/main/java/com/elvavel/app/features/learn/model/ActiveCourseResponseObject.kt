/*
 * Holds one active course entry: course detail, customer id, last visited module, progress,
 * status, and start and end strings, all nullable.
 */
package com.elvavel.app.features.learn.model

data class ActiveCourseResponseObject(
    var courseDetailModel: CourseDetailModel? = null,
    var customerId: Long? = null,
    var lastVisitedModule: Int? = null,
    var progress: Int? = null,
    var status: String? = null,
    var userStartedOn: String? = null,
    var userEndedOn: String? = null
)
