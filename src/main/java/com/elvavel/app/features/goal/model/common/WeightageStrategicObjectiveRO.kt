/*
 * Carries a flat list of goals plus goals grouped under string keys.
 */
package com.elvavel.app.features.goal.model.common

data class WeightageStrategicObjectiveRO(
    val goals: MutableList<GoalStrategicItemForCycle>? = null,
    val strategicObjectiveGoals: Map<String, MutableList<GoalStrategicItemForCycle>>? = null
)
