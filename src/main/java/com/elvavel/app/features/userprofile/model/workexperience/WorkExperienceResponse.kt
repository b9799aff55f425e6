/*
 * Wraps a work-experience payload together with a status, and either one may be null.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.base.model.common.Status

data class WorkExperienceResponse (

    val responseObject: WorkExperienceResponseObject? = null,
	val status: Status? = null
)
