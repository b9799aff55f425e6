/*
 * Carries Category scores with a scale and category total, all nullable.
 */
package com.elvavel.app.features.teamHum.model

data class SurveyScoreByCategory(
    val categories: List<Category>? = null,
    val scale: Double? = null,
    val totalCategories: Int? = null
)
