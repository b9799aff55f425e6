/*
 * Holds the per-feature on/off flags from the login response, which Gson reads from the upper-case
 * JSON keys named in each SerializedName annotation. Every flag is a nullable Boolean that
 * defaults to null, so a key missing from the JSON stays null and is distinct from an explicit
 * false.
 */
package com.elvavel.app.base.model.login.response

import com.google.gson.annotations.SerializedName

/**
 * Only the SerializedName strings have to match the server keys, so the Kotlin property names can
 * change without affecting parsing.
 */
data class Entitlement(
    @SerializedName("CUSTOMER_ACCOUNT_TYPE")
    val customerAccountType: Boolean? = null,

    @SerializedName("ENABLE_PH")
    val enablePH: Boolean? = null,

    @SerializedName("CUSTOMER_VERSION")
    val customerVersion: Boolean? = null,

    @SerializedName("ENABLE_GAME")
    val enableGame: Boolean? = null,

    @SerializedName("ENABLE_RNR")
    val enableRNR: Boolean? = null,

    @SerializedName("ENABLE_SURVEY")
    val enableSurvey: Boolean? = null,

    @SerializedName("ENABLE_TASK")
    val enableTask: Boolean? = null,

    @SerializedName("ENABLE_GOALS")
    val enableGoals: Boolean? = null,

    @SerializedName("ENABLE_IDEATE")
    val enableIdeate: Boolean? = null,

    @SerializedName("ENABLE_ATS")
    val enableATS: Boolean? = null,

    @SerializedName("ENABLE_COMPLAINT")
    val enableComplaint: Boolean? = null,

    @SerializedName("ENABLE_ENGATI")
    val enableEngati: Boolean? = null,

    @SerializedName("ENABLE_QUIZ")
    val enableQuiz: Boolean? = null,

    @SerializedName("ENABLE_TALENTFEEDBACK")
    val enableTalentFeedback: Boolean? = null,

    @SerializedName("ENABLE_LEAVE_MANAGEMENT")
    val enableLeaveMgmt: Boolean? = null
)
