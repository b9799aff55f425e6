/*
 * Links a team id to a parent team id with customer id and level, all nullable.
 */
package com.elvavel.app.features.teamHum.model

data class ParentTeamHierarchy(
    val id: Long? = null,
    val teamId: Long? = null,
    val parentTeamId: Long? = null,
    val customerId: Long? = null,
    val level: Long? = null
)
