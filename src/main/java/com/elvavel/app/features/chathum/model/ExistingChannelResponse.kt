/*
 * Pairs an optional ExistingChannelResponseObject with an optional Status, both defaulting to
 * null.
 */
package com.elvavel.app.features.chathum.model

import com.elvavel.app.base.model.common.Status

data class ExistingChannelResponse(
    val responseObject: ExistingChannelResponseObject? = null,
    val status: Status? = null
)
