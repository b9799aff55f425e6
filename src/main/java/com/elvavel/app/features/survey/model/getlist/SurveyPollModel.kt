/*
 * Describes one survey poll. Every field is nullable with a null default, so an instance can be
 * built from partial data.
 */
package com.elvavel.app.features.survey.model.getlist

import com.elvavel.app.features.survey.model.SurveyLinkModel

/**
 * Only surveyLinkModel is a var, so it can be attached after construction.
 */
data class SurveyPollModel constructor(
    val isAnonymous: Boolean? = null,
    val creator: Creator? = null,
    val name: String? = null,
    val description: String? = null,
    val id: Long? = null,
    val type: String? = null,
    val repetition: Int? = null,
    val isRecur: Boolean? = null,
    val completionMsg: CompletionMsg? = null,
    val frequency: String?=null,
    var surveyLinkModel: SurveyLinkModel? = null,
)
