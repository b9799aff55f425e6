/*
 * Plain data holder for one child goal; details is mutable, the other fields are read-only.
 */
package com.elvavel.app.features.goal.model.childgoal

data class ChildGoalRO(
    val active: Boolean? = null,
    var details: String? = null,
    val id: Long? = null,
    val locked: Boolean? = null,
    val status: String? = null
)
