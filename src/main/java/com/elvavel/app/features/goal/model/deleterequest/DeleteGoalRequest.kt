/*
 * Carries one nullable flag, active, which starts as false unless set.
 */
package com.elvavel.app.features.goal.model.deleterequest

data class DeleteGoalRequest(
  var active: Boolean? = false
)
