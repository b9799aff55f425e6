/*
 * Holds one interview round of an applicant's evaluation history as a Parcelable value that can be
 * passed between Android components.
 */
package com.elvavel.app.features.recruit.model.evaluationHistory.response

import android.os.Parcelable
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.InterviewStage
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable and defaults to null, so a partly filled response still builds.
 */
@Parcelize
data class RoundsItem(
    val start: Long? = null,
    val end: Long? = null,
    val round: Long? = null,
    val report: List<ReportItem?>? = null,
    val type: String? = null,
    val reviewers: List<UserDetails?>? = null,
    val scheduleId: String? = null,
    val interviewStage: InterviewStage? = null,
    val interviewLink: String? = null
) : Parcelable
