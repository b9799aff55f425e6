/*
 * Holds one course instance's details as nullable values with null defaults, nesting models for
 * its type, duration, skills, prerequisites and categories.
 */
package com.elvavel.app.features.learn.model

/**
 * Dates such as startDate, createdOn and updatedOn stay as strings, so any parsing or comparison
 * happens wherever they are read.
 */
data class CourseDetailModel(
    val instructions: String? = null,
    val updatedBy: Long? = null,
    val description: String? = null,
    val isRecurring: Boolean? = null,
    val courseTypeModel: CourseTypeModel? = null,
    val updatedOn: String? = null,
    val createdOn: String? = null,
    val courseInstanceName: String? = null,
    val courseName: String? = null,
    val courseInstanceStatus: String? = null,
    val skillsAcquired: List<SkillsAcquired>? = null,
    val preRequisites: List<PreRequitesList>? = null,
    val courseInstanceId: Long? = null,
    val courseCategories: List<CourseCatalogueCategoryResponseObject>? = null,
    val createdBy: Long? = null,
    val courseDuration: DurationModel? = null,
    val imageUrl: String? = null,
    val courseId: Long? = null,
    val applicabilityId: Long? = null,
    val startDate: String? = null
)
