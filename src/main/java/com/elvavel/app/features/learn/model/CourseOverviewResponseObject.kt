/*
 * Holds one user's record for a course: enrollment state, overall scored percentage, start and end
 * strings, audit ids and dates, and the nested course details. Every field defaults to null.
 */
package com.elvavel.app.features.learn.model

data class CourseOverviewResponseObject(
    val updatedBy: Long? = null,
    val isSelfEnrollmentAllowed: Boolean? = null,
    val overallScoredPercentage: Double? = null,
    val createdBy: Long? = null,
    val customerId: Long? = null,
    val userStartedOn: String? = null,
    val userEndedOn: String? = null,
    val courseDetailModel: CourseDetailModel? = null,
    val updatedOn: String? = null,
    val isEnrolled: Boolean? = null,
    val userId: Long? = null,
    val createdOn: String? = null,
    val status: String? = null
)
