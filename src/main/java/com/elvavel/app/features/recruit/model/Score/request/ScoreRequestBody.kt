/*
 * Carries an interviewer's score of a candidate for Gson serialization; every field is nullable
 * and defaults to null, so callers set only what they have.
 */
package com.elvavel.app.features.recruit.model.Score.request

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.JobProfile
import com.elvavel.app.resource.KeepNull as MapField

data class ScoreRequestBody(
    var interviewer: UserDetails? = null,
    var score: Int? = null,
    var qualified: Boolean? = null,
    var pros: String? = null,
    var jobProfile: JobProfile? = null,
    var comments: String? = null,
    @SerializedName("eval_params")
    var evalParams: List<String>? = null,
    var name: String? = null,
    var overAllScore: Double? = null,
    @MapField
    var scoreCard: MutableMap<String, Double?>? = null,
    var cons: String? = null
)
