/*
 * Top-level Gson wrapper holding an OrgResponseObject page and a status.
 */
package com.elvavel.app.features.gamification.model

import com.elvavel.app.base.model.common.Status

data class OrganizationLeaderboardResponse(
    val responseObject: OrgResponseObject? = null,
    val status: Status? = null
)
