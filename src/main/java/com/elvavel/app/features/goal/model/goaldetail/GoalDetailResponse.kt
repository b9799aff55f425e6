/*
 * Pairs a ResponseObject payload with a Status, both null by default.
 */
package com.elvavel.app.features.goal.model.goaldetail

import com.elvavel.app.base.model.common.Status

data class GoalDetailResponse(
  val responseObject: ResponseObject? = null,
  val status: Status? = null
)
