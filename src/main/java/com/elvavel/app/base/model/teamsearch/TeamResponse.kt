/*
 * Gson-mapped wrapper pairing a status with the paged team result read from the JSON key
 * responseObject.
 */
package com.elvavel.app.base.model.teamsearch

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class TeamResponse(
    @SerializedName("responseObject")
    val teamResponseObject: TeamResponseObject? = null, val status: Status? = null
)
