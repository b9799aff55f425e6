/*
 * Read-only counterpart of ScoreRequestBody that Gson fills from the server. Here score is a
 * Double rather than an Int, there is no evalParams field, and scoreCard values are typed as
 * non-null Doubles.
 */
package com.elvavel.app.features.recruit.model.Score.response

import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.JobProfile

data class ScoreResponse(
    val interviewer: UserDetails? = null,
    val score: Double? = null,
    val qualified: Boolean? = null,
    val pros: String? = null,
    val comments: String? = null,
    val jobProfile: JobProfile? = null,
    val overAllScore: Double? = null,
    val name: String? = null,
    val scoreCard: MutableMap<String, Double>? = null,
    val cons: String? = null
)
