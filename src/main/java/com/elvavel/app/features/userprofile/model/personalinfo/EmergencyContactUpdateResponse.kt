/*
 * Wraps an updated EmergencyContactResponse with a Status, and either may be null.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.elvavel.app.base.model.common.Status

data class EmergencyContactUpdateResponse(
	val responseObject: EmergencyContactResponse? = null,

	val status: Status? = null
)
