/*
 * Describes one goal with its weightage and the strategic objective it falls under.
 */
package com.elvavel.app.features.goal.model.common

data class GoalStrategicItemForCycle(
    val id: Long? = null,
    val goalName: String? = null,
    val weightage: Double? = null,
    val strategicObjectiveId: Long? = null,
    val strategicObjectiveName: String? = null
)
