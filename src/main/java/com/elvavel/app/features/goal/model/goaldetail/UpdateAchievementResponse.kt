/*
 * Wraps an AchievementModel payload with a Status, and either may be null.
 */
package com.elvavel.app.features.goal.model.goaldetail

import com.elvavel.app.base.model.common.Status

data class UpdateAchievementResponse(
  val responseObject: AchievementModel? = null,
  val status: Status? = null
)
