/*
 * Groups five nullable Long counts and identifiers, each defaulting to null when absent.
 */
package com.elvavel.app.features.appraisal.model

data class AppraisalTodoCountResponseObject(
    var customerId: Long? = null,
    var pendingFeedbackRecommendations: Long? = null,
    var pendingFeedbacks: Long? = null,
    var pendingReviewRecommendations: Long? = null,
    var userId: Long? = null
)
