/*
 * Pairs an optional PinRequestBody payload with a Status; both default to null.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class PinResponse(
    val responseObject: PinRequestBody? = null,
    val status: Status? = null
)
