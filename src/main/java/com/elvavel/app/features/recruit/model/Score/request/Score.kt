/*
 * Mutable score payload holding comments plus overAllScore and score as nullable Doubles.
 */
package com.elvavel.app.features.recruit.model.Score.request

data class Score(

	var comments: String? = null,

	var overAllScore: Double? = null,

	var score: Double? = null
)
