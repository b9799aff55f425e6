/*
 * Pairs an optional Float result with a status; both fields default to null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class UpdateApiFloatResponse(

	val responseObject: Float? = null,

	val status: Status? = null
)
