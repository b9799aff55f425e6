/*
 * Identifiers returned when an assessment starts, including the tracking code and the attempt id.
 */
package com.elvavel.app.features.learn.model

data class StartAssessmentResponseObject(
    val customerId: Long? = null,
    val userId: Long? = null,
    val qnaTrackingCode: String? = null,
    val assessmentId: Long? = null,
    val userAssessmentAttemptId :Long? = null
)
