/*
 * Holds the details of a created survey as an immutable data class: its settings, the people it
 * involves, its reminder lists and a nested questionnaire template of type
 * EngagementQuestionnaireResponseObject. collaboratedWith and sharedWith use the same SharedWith
 * type.
 */
package com.elvavel.app.features.teamHum.model

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments
 * and each value must be null-checked before use. The elements of instances are typed as Any, so
 * they carry no element type.
 */
data class CreateSurveyResponseObject(

    val authenticationRequired: Boolean? = null,
    val collaboratedWith: SharedWith? = null,
    val completionMsg: CompletionMsg? = null,
    val createdOn: Long? = null,
    val creator: SurveyCreator? = null,
    val description: String? = null,
    val designedForBot: Boolean? = null,
    val endReminders: List<Long>? = null,
    val frequency: String? = null,
    val id: Long? = null,
    val instances: List<Any>? = null,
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
    val updateOn: Long? = null
)
