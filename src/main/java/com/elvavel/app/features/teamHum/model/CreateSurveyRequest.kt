package com.elvavel.app.features.teamHum.model

/**
 * Every property is nullable and defaults to null, so a request can name only the fields it sets.
 * Equality and copy() still cover all of them, with unset ones compared as null.
 */
data class CreateSurveyRequest(
    val authenticationRequired: Boolean? = null,
    val collaboratedWith: SharedWith? = null,
    val completionMsg: CompletionMsg? = null,
    val createdOn: Long? = null,
    val creator: Creator? = null,
    val description: String? = null,
    val designedForBot: Boolean? = null,
    val endReminders: List<Long>? = null,
    val frequency: String? = null,
    val id: Long? = null,
    val instances: List<Instance>? = null,
    val invitees: Invitees? = null,
    val isAnonymous: Boolean? = null,
    val isRecur: Boolean? = null,
    val isResponderQuestionAsked: Boolean? = null,
    val name: String? = null,
    val questionsCount: Long? = null,
    val repetition: Long? = null,
    val responderQuestion: String? = null,
    val sharedWith: SharedWith? = null,
    val showStatistics: Boolean? = null,
    val startReminders: List<Long>? = null,
    val template: EngagementQuestionnaireResponseObject? = null,
    val type: String? = null,
    val updateOn: Long? = null,
)
