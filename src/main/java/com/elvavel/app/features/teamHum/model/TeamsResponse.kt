/*
 * Holds a list of TeamObject entries plus a Status; both may be null.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class TeamsResponse(
    val responseObject: List<TeamObject>? = null,
    val status: Status? = null
)
