/*
 * Holds one user's assessment result summary, including passing and scored percentages and attempt
 * counts. Every field is nullable and defaults to null, so any subset can be filled.
 */
package com.elvavel.app.features.learn.model

data class AssessmentSummaryResponseObject(

	val moduleModel: ModuleModel? = null,

	val passingPercentage: Double? = null,

	val customerId: Long? = null,

	val courseDetailModel: CourseDetailModel? = null,

	val numberOfAttemptsAllowed: Int? = null,

	val userId: Long? = null,

	val assessmentId: Long? = null,

	val remainingAttempts: Long? = null,

	val scoredPercentage: Double? = null,

	val passingStatus: String? = null
)
