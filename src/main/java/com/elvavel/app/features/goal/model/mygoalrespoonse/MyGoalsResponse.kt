/*
 * Holds a ResponseObject payload and a Status, each null by default.
 */
package com.elvavel.app.features.goal.model.mygoalrespoonse

import com.elvavel.app.base.model.common.Status

data class MyGoalsResponse(
  val responseObject: ResponseObject? = null,
  val status: Status? = null
)
