/*
 * Describes one goal entry with its dates, linked users, config items, progress figures and status
 * text; each field is nullable and mutable.
 */
package com.elvavel.app.features.goal.model.mygoalrespoonse

import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.user.UserResponse
import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.common.GoalConfigItem

/**
 * Every property except goalType defaults to null, so goalType must be given to the constructor,
 * even if only as null; dates are held as Long values.
 */
data class ContentItem(
  var creator: UserResponse? = null,
  var createdBy: Long? = null,
  var dueDate: Long? = null,
  var details: String? = null,
  var id: Long? = null,
  var locked: Boolean? = null,
  var startDate: Long? = null,
  var status: String? = null,
  var commentCount: Int? = null,
  var cycleInfo: CycleInfo? = null,
  var strategicObjective: GoalConfigItem? = null,
  var achievementPercentage: Double? = null,
  var achievementMetric: GoalConfigItem? = null,
  var weightage: Double? = null,
  var assignedTo: UserDetails? = null,
  var requestedBy: UserDetails? = null,
  var goalType: String?
)
