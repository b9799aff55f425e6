/*
 * Wraps a nullable TodaysHumResponseModel payload with a nullable Status, both defaulting to null.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class TodaysHumResponseObject(
	var responseObject: TodaysHumResponseModel? = null,
	val status: Status? = null)
