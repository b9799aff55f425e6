/*
 * Pairs a BackgroundInfo result with a Status, both defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.base.model.common.Status

data class ResumeResponse(

	val responseObject: BackgroundInfo? = null,

	val status: Status? = null
)
