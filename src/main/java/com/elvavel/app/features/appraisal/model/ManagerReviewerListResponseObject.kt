/*
 * Holds one manager reviewer list entry: user, team, customer, questionnaire, and approval and
 * completion flags, all nullable and null by default.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.features.appraisal.model.getquestionaire.Questionnaire
import com.elvavel.app.features.appraisal.model.getquestionaire.User

/**
 * Ids and their matching objects are separate fields (userId and userDetail, questionnaireId and
 * questionnaire), so nothing here keeps each pair in step.
 */
data class ManagerReviewerListResponseObject(
        var approved: Boolean? = null,
        var customerId: Long? = null,
        var employeeSuggestionCompleted: Boolean? = null,
        var hasContributor: Boolean? = null,
        var included: String? = null,
        var managerConfirmationCompleted: Boolean? = null,
        var questionnaire: Questionnaire? = null,
        var questionnaireId: Long? = null,
        var teamId: Long? = null,
        var userDetail: User? = null,
        var userId: Long? = null
)
