/*
 * Pairs an objective name with the goal entries listed under it.
 */
package com.elvavel.app.features.goal.model.common

data class StrategicItemForAdapter(
    val objectiveName: String? = null,
    val goalStrategicItemForCycle: MutableList<GoalStrategicItemForCycle>? = null
)
