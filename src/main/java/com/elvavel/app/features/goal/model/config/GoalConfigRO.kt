/*
 * Goal settings whose fields are all nullable and default to null.
 */
package com.elvavel.app.features.goal.model.config

data class GoalConfigRO(
    val goalsVisibility: String? = null,
    val enableImpactCategory: Boolean? = null,
    val enableStrategicObjective: Boolean? = null
)
