/*
 * Carries the values for a new goal as one immutable object, with metrics, categories and
 * objective given as GoalConfigItem entries and the cycle as CycleInfo.
 */
package com.elvavel.app.features.goal.model.creategoal

import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.common.GoalConfigItem

/**
 * Every property defaults to null, so named arguments can set any subset.
 */
data class CreateGoalRequest
    (
     val parentGoal :Long? =null,
     val ownerIds : List<Long>? = null,
     val details :String? =null,
     val description :String? =null,
     val startMetric :GoalConfigItem? =null,
     val targetMetric :GoalConfigItem? =null,
     val assessGoal :Boolean? =null,
     val impactCategory :List<GoalConfigItem>? =null,
     val strategicObjective :GoalConfigItem? =null,
     val startDate :Long? =null,
     val dueDate :Long? =null,
     val cycleInfo :CycleInfo? =null,
     val weightage :Double? =null)
