/*
 * Pairs an optional Long result with a status; both fields default to null.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class UpdateApiLongResponse(

	val responseObject: Long? = null,

	val status: Status? = null
)
