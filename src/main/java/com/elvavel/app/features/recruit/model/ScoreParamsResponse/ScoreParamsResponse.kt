/*
 * Parcelable score record that links an interviewer, job profile and interview stage to a score, a
 * round number and a string-to-string score card.
 */
package com.elvavel.app.features.recruit.model.ScoreParamsResponse

import android.os.Parcelable
import com.elvavel.app.base.model.user.UserDetails
import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to null except interviewStage, which is non-null and has no default, so
 * Kotlin callers must supply it.
 */
@Parcelize
data class ScoreParamsResponse(
    val interviewer: UserDetails? = null,
    val score: Double? = null,
    val jobProfile: JobProfile? = null,
    val name: String? = null,
    val scoreCard: Map<String, String>? = null,
    val roundNumber: Int? = null,
    val interviewStage: InterviewStage
) : Parcelable
