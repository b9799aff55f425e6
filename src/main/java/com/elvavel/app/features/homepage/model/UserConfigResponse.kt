/*
 * Pairs a nullable UserConfigResponseObject with a nullable Status; neither can be reassigned
 * after construction.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class UserConfigResponse(
		val responseObject: UserConfigResponseObject? = null,
		val status: Status? = null)
