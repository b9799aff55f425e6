/*
 * Links a team ID and customer ID with a nullable Boolean status.
 */
package com.elvavel.app.features.shifts.model

data class UserTeam (
    var customerId : Long?    = null,
    var status     : Boolean? = null,
    var teamId     : Long?    = null
)
