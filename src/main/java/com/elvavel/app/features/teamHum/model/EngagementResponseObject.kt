/*
 * Carries category survey scores, an engagement index and the last survey date, each optional.
 */
package com.elvavel.app.features.teamHum.model

data class EngagementResponseObject(
        val surveyScoreByCategory: SurveyScoreByCategory? = null,
        val engagementIndex: Double? = null,
        val lastSurveyDate: Long? = null
)
