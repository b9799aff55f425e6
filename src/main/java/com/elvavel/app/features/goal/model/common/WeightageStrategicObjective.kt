/*
 * Wraps a weightage-by-objective response payload together with its status.
 */
package com.elvavel.app.features.goal.model.common

import com.elvavel.app.base.model.common.Status

data class WeightageStrategicObjective(
    val responseObject: WeightageStrategicObjectiveRO? = null,
    val status: Status? = null
)
