/*
 * Pairs an optional NewJoineeResponseObject payload with an optional Status, both defaulting to
 * null.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class NewJoineeResponse(
    val responseObject: NewJoineeResponseObject? = null,
    val status: Status? = null
)
