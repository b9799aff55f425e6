/*
 * Mutable request body pairing current and next state strings with a score, all nullable.
 */
package com.elvavel.app.features.recruit.model.Score.request

data class AssessmentScoreRequestBody(

	var currentState: String? = null,

	var nextState: String? = null,

	var score: Score? = null
)
