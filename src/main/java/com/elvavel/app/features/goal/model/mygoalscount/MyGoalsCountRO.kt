package com.elvavel.app.features.goal.model.mygoalscount

/**
 * The user's goal totals per tab: active, overdue and closed. A count the response omits is null.
 */
data class MyGoalsCountRO(
    val activeGoal: GoalCount? = null,
    val overdueGoal: GoalCount? = null,
    val closedGoal: GoalCount? = null
)

data class GoalCount(
    val total: Int? = null
)
