/*
 * Groups the values for updating a goal into one mutable data class; every property is nullable
 * and defaults to null, so an instance can be built with any subset of them set.
 */
package com.elvavel.app.features.goal.model.update

import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.common.GoalConfigItem

data class GoalUpdateRequest(
    var requestCode :Int?= null,
    var detail: String? = null,
    var description: String? = null,
    var updatedStartDate: Long? = null,
    var updatedDueDate: Long? = null,
    var isAssessGoal: Boolean?= null,
    var strategicObjective: GoalConfigItem?= null,
    var impactCategory:List<GoalConfigItem>?= null,
    var cycleInfo: CycleInfo?= null,
    var weightage: Double? = null,
    var targetMetric: GoalConfigItem?= null
)
