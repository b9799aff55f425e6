/*
 * Wraps an optional CheckInDateResponse payload with an optional Status.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.common.Status

data class CheckInDateResponseObject(
    val responseObject: CheckInDateResponse? = null,
    val status: Status? = null
)
