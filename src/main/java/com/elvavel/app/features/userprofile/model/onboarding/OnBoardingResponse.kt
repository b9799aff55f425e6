/*
 * Holds an optional onboarding payload and optional status, both defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.onboarding

import com.elvavel.app.base.model.common.Status

data class OnBoardingResponse(
	val responseObject: OnBoardingResponseObject? = null,
	val status: Status? = null
)
