/*
 * Carries complaint configuration flags; each defaults to null, which code reading them must tell
 * apart from false.
 */
package com.elvavel.app.features.complaints.model.complaintConfigResponse

data class ComplaintConfig (
	val hasConfigSetting : Boolean? = null,
	val isModerationEnabled : Boolean? = null,
	val isLoggedInUserIsModerator : Boolean? = null,
	val anonymousAllowed : Boolean? = null
)
