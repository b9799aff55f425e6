/*
 * Moshi codegen model that wraps a current project response object and its status. Both default to
 * null when missing from the JSON.
 */
package com.elvavel.app.features.userprofile.model.common

import com.elvavel.app.base.model.common.Status
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentProjectResponse(

        @Json(name = "responseObject")
        val responseObject: CurrentProjectResponseObject? = null,

        @Json(name = "status")
        val status: Status? = null
)
