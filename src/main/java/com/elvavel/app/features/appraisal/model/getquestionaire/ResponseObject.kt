/*
 * Holds one questionnaire response for an appraisal cycle, read from JSON through Gson and passed
 * between Android components as a Parcelable.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvavel.app.features.appraisal.model.competency.CompetencyQuestionItem
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties. Each field is nullable and
 * defaults to null. Only status can be reassigned. The JSON key "feedbackResentModel" fills
 * feedbackResendModel.
 */
@Parcelize
data class ResponseObject (
    val questionnaire: Questionnaire? = null,
    val competencyResponseModels: MutableList<CompetencyQuestionItem?>? = null,
    val goalSettings: GoalSettings? = null,
    val endDate: Long? = null,
    val instanceName: String? = null,
    val cycleId: Long? = null,
    val distribution: String? = null,
    val contributorCode: Long? = null,
    val recurrence: Boolean? = null,
    val instanceId: Long? = null,
    val anonymous: Boolean? = null,
    val cycleName: String? = null,
    val resumeFrom: Int? = null,
    val user: User? = null,
    val startDate: Long? = null,
    var status: String? = null,
    @SerializedName("feedbackResentModel")
    val feedbackResendModel: FeedbackResendModel? = null,
    val goals: List<GoalsItem?>? = null,
    val surveyResponse: SurveyResponse? = null,
    val userDetailInSequence: List<UsersInSequence?>? = null
    ) : Parcelable {

    override fun toString(): String {
        // A null cycleName gives an empty string, not "null".
        return cycleName ?: ""
    }
}
