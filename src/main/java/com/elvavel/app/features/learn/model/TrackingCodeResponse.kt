/*
 * Pairs a tracking-code result payload with its status; both may be null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class TrackingCodeResponse(
    val responseObject: TrackingCodeResponseObject? = null,
    val status: Status? = null
)
