/*
 * Groups a goal id with its target, achievement and optional percentage.
 */
package com.elvavel.app.features.goal.model.goaldetail

/**
 * Only achievementPercentage has a default (null), so the other three must be passed.
 */
data class AchievementModel(
  var goalId: Long?,
  var target: Double?,
  var achievement: Double?,
  var achievementPercentage: Double? = null
)
